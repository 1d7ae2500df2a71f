/*
 * Binds the chat message list to a ChatAdapter and keeps it scrolled to the newest message. It
 * also tells an IChatScrollListener when the user drags at the top after scrolling up. onScroll
 * records position and direction, and onScrollStateChanged uses them when a touch drag starts. New
 * messages arrive from ChatMessageReceiver once receiveNewMessageNotification registers this
 * controller, and dismissNewMessageNotification unregisters it.
 */
package com.sydenex.petcar.app.controller;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.adapter.ChatAdapter;
import com.sydenex.petcar.app.listener.ChatMessageListener;
import com.sydenex.petcar.app.receiver.ChatMessageReceiver;
import com.sydenex.petcar.utils.LogUtil;
import com.easemob.chat.EMMessage;

public class ChatController extends BaseController implements ChatMessageListener
{
    private ListView mListView;
    private IChatScrollListener mIChatScrollListener = null;
    /**
     * First visible item from the last onScroll call, compared with the next one to find the
     * direction.
     */
    private int mCurrentPosition = 0;
    private int mCurrentState = 0;
    private boolean mIsDown = false;
    /**
     * True once the first visible item has changed since the last top notification, so a drag
     * without movement reports nothing.
     */
    private boolean mEnable = false;
    private ChatAdapter mChatAdapter;

    public void setIChatScrollListener(IChatScrollListener iChatScrollListener)
    {
        this.mIChatScrollListener = iChatScrollListener;
    }

    public ChatController(Context context, View view)
    {
        super(context, view);
        mListView = (ListView) findViewById(R.id.chat_message_lv);
        mListView.setDividerHeight(0);
        mChatAdapter = new ChatAdapter(mContext);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                LogUtil.e("test", "" + scrollState);
                mCurrentState = scrollState;
                if (mIChatScrollListener != null && mCurrentState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                {
                    // For example, scrolling from item 3 to item 0 sets mIsDown and mEnable with
                    // the position at 0. The next drag reports true and clears both flags, so it
                    // fires once until the list moves again. Other drags after movement report
                    // false.
                    if (mCurrentPosition == 0 && mIsDown && mEnable)
                    {
                        mIChatScrollListener.onScrolling(true);
                        mIsDown = false;
                        mEnable = false;
                    }
                    else
                    {
                        if (mEnable)
                        {
                            mIChatScrollListener.onScrolling(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // mIsDown marks scrolling back toward the first item
                int diff = firstVisibleItem - mCurrentPosition;
                if (diff > 0)
                {
                    mIsDown = false;
                    mEnable = true;
                }
                else if (diff < 0)
                {
                    mIsDown = true;
                    mEnable = true;
                }
                mCurrentPosition = firstVisibleItem;
            }
        });
        // init runs last because it attaches the adapter created above.
        init();
    }

    @Override
    protected void init()
    {
        mListView.setAdapter(mChatAdapter);
        // Selecting the item count jumps to the last row, which holds the newest message.
        mListView.setSelection(mChatAdapter.getCount());
    }

    @Override
    public void notifyNewChatMessage(EMMessage emMessage)
    {
        // Redraws with the new data, then jumps to the end so the new message is visible.
        mChatAdapter.notifyDataSetChanged();
        mListView.setSelection(mChatAdapter.getCount());
    }

    public void receiveNewMessageNotification()
    {
        ChatMessageReceiver.getInstance().setChatMessageListener(this);
    }

    public void dismissNewMessageNotification()
    {
        // Clears the receiver's listener outright, whatever listener was registered.
        ChatMessageReceiver.getInstance().setChatMessageListener(null);
    }

    public ChatAdapter getChatAdapter()
    {
        return this.mChatAdapter;
    }

    public void stopVoice()
    {
        mChatAdapter.stopVoice();
    }

    /**
     * Each call starts an independent timer, so overlapping calls stack redraws. onFinish does
     * nothing, so the refreshing simply stops.
     */
    public void refreshView()
    {
        // Refreshes the list every 4 seconds for 34 seconds
        new CountDownTimer(34000, 4000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                mChatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish()
            {
            }
        }.start();
    }

    public interface IChatScrollListener
    {
        public void onScrolling(boolean isTop);
    }
}

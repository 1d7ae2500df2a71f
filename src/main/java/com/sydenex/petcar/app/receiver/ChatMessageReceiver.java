/*
 * Handles the chat SDK's new-message broadcast through one shared receiver. Each broadcast's msgid
 * is looked up in the SDK's chat manager. If a listener is set, it gets the message, and if the
 * app is also not visible, a notification is raised too, so one message can trigger both.
 */
package com.sydenex.petcar.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sydenex.petcar.app.PetCarApplication;
import com.sydenex.petcar.app.listener.ChatMessageListener;

/**
 * Receives the chat SDK's new-message broadcast: tells the chat page, or raises a notification
 * while the app is hidden.
 */
public class ChatMessageReceiver extends BroadcastReceiver {

    private static ChatMessageReceiver sInstance = null;

    private ChatMessageListener mChatMessageListener = null;

    public static synchronized ChatMessageReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new ChatMessageReceiver();
        }
        return sInstance;
    }

    /**
     * One listener at a time; null clears it.
     */
    public void setChatMessageListener(ChatMessageListener listener) {
        mChatMessageListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
        // An id that the chat manager cannot resolve ends handling, with no listener call and no
        // notification.
        if (message == null) {
            return;
        }
        if (mChatMessageListener != null) {
            mChatMessageListener.notifyNewChatMessage(message);
        }
        if (!PetCarApplication.getAppVisible()) {
            // Only text messages show their own words; any other type gets a fixed generic line.
            String text = message.getType() == EMMessage.Type.TXT
                    ? ((TextMessageBody) message.getBody()).getMessage() : "您有一条新消息";
            PetCarApplication.notifyChatMessage(text, message);
        }
    }
}

/*
 * Runs the chat input bar: a text box, a sticker panel, a "more" panel with camera and gallery
 * buttons, and a hold-to-record voice button. Text, image and sticker sends all take the same
 * path: fetch the current conversation from EaseMobHelper, build an EMMessage, fill in sender
 * info, add it to the conversation, then call updateData to refresh the list. The voice button's
 * touch handler starts SoundMeter on press, and mHandler polls its amplitude every POLL_INTERVAL
 * ms to update the volume icon until release. The two boolean flags record which input mode and
 * which panel are showing, and init, run by the constructor, creates every view reference and
 * helper that the callbacks use.
 */
package com.sydenex.petcar.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.car.mylibrary.bitmap.StorageHelper;
import com.sydenex.car.mylibrary.bitmap.task.BaseAsyncTask;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.adapter.ChatAdapter;
import com.sydenex.petcar.app.controller.media.MediaController;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.utils.SoundMeter;
import com.sydenex.petcar.utils.LogUtil;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.ywqc.show.core.StickerInfo;
import com.ywqc.show.sdk.StickerButton;
import com.ywqc.show.sdk.StickerEditText;
import com.ywqc.show.sdk.StickerInputView;

import java.io.File;

/**
 * 聊天输入GUI控制
 */
public class ChatInputController extends BaseController implements View.OnClickListener, TextWatcher, StickerInputView.StickerInputListener, View.OnTouchListener, MediaController.MediaSuccessListener
{

	/**
	 * Attribute key set on a text message whose body is a sticker ID, used when the sticker image
	 * could not be saved to a file.
	 */
	public static final String EMOJI_MESSAGE = "emoji_message";
	public static final String KEY_UID = "uid";
	public static final String KEY_HEAD_IMAGE_URL = "head_image_url";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_CHAT_TO = "chat_to";

	private StickerEditText mTextEditText;// 输入框
	private StickerButton mStickerButton;// 发送表情的按钮
	private StickerInputView mStickerInputView;
	private ListView mListView;
	private TextView mSendTextView;
	private ImageView mVoiceImageView;
	private ImageView mMoreMessageTypeImageView;//更多类型
	/**
	 * Milliseconds between amplitude polls while recording; also the delay before the first poll
	 * after startRecord.
	 */
	private final int POLL_INTERVAL = 200;
	private LinearLayout mShowMoreMessageTypeLayout;//显示更多Layout
	/**
	 * True while the press-to-record button replaces the text box; it marks the input mode, not a
	 * running recording. Voice icon taps flip it, and opening the more panel clears it.
	 */
	private boolean mVoiceRecording = false;//录音状态
	private boolean mShowMoreMessageType = false;//显示更多的
	private TextView mShowVoiceRecordingTextView;//录音按钮
	private SoundMeter mSoundMeter;
	private RelativeLayout mRecordingLayout;//录音布局
	private RelativeLayout mCancelVoiceLayout;//取消按钮布局
	private Handler mHandler;
	private ImageView mVoiceVolumeIV;//录音音量图标
	private ChatAdapter mChatAdapter;//适配器
	/**
	 * Y of the ACTION_DOWN event, relative to the record button, compared with each move to detect
	 * an upward slide.
	 */
	private float mPressDownY;//按下的y值
	/**
	 * Set by startRecord and read on release to delete the file or pass it on.
	 */
	private String mVoiceFileName;//录音地址
	/**
	 * Wall-clock milliseconds; their difference on release gives the recording length.
	 */
	private long mVoiceStartTime , mVoiceEndTime; 
	
	//聊天对象
	private EMConversation mEMConversation;
	private MediaController mMediaController;//媒体控制开启图库和拍照

	/**
	 * The conversation is fetched before init and may still be null, so every send path fetches it
	 * again before use.
	 */
	public ChatInputController(Context context, View v,ChatAdapter chatAdapter)
	{
		super(context, v);
		getEMConversation();
		this.mChatAdapter = chatAdapter;
		init();
	}

	/**
	 * Receives the path of a photo taken or picked through MediaController; a null path sends
	 * nothing, and a missing conversation only shows a message.
	 */
	@Override
	public void onFileSelected(String filePath, String filetype)
	{
		//回调中图片地址
		getEMConversation();
		if(mEMConversation == null){
			popMessage("聊天服务器异常，请稍候再试...");
			return;
		}
		if(filePath != null){
			File imgFile = new File(filePath);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			ImageMessageBody imageMessageBody = new ImageMessageBody(imgFile);
			
			message.addBody(imageMessageBody);
			// The returned message is reassigned, so the object added to the conversation is the
			// one the helper returns.
			message = EaseMobHelper.getInstance().fillSenderInfoAndUpdateMessageTime(message, "dingding");
			mEMConversation.addMessage(message);
			updateData();
		}
		
	}
	/**
	 * 选中贴纸
	 */
	@Override
	public void didSelectSticker(StickerInfo stickerInfo)
	{
		getEMConversation();
		if(mEMConversation == null){
			popMessage("聊天服务器异常，请稍候再试...");
			return;
		}
		
		// Writes the sticker's bytes to a local file; on success it is sent as an image, otherwise
		// as text whose body and EMOJI_MESSAGE attribute both hold the sticker ID.
		if(stickerInfo != null){
			String emojiMessage = stickerInfo.stickerID();
			LogUtil.e("test", stickerInfo._stickerID + "+" + stickerInfo.packageID + "+" + stickerInfo.name);
			String savePath = StorageHelper.getInstance().getUrlFilePath(4, emojiMessage);
			boolean isEmojiSucc = BaseAsyncTask.saveFile(
					savePath, stickerInfo.stickerData((Activity)mContext));
			if(isEmojiSucc){
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
				ImageMessageBody imageMessageBody = new ImageMessageBody(new File(savePath));
				message.addBody(imageMessageBody);
				message = EaseMobHelper.getInstance().fillSenderInfoAndUpdateMessageTime(message, "dingding");
				mEMConversation.addMessage(message);
				updateData();
			}else{
				// 贴纸保存失败时以文本形式发送贴纸ID
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				TextMessageBody textMessageBody = new TextMessageBody(emojiMessage);
				message.addBody(textMessageBody);
				message.setAttribute(EMOJI_MESSAGE, emojiMessage);
				message = EaseMobHelper.getInstance().fillSenderInfoAndUpdateMessageTime(message, "dingding");
				mEMConversation.addMessage(message);
				updateData();
			}
		}

	}


	/**
	 * Reposts itself every POLL_INTERVAL, so it keeps running until stopRecord removes it from
	 * mHandler.
	 */
	private Runnable pollTask = new Runnable()
	{

		@Override
		public void run()
		{
			double amp = mSoundMeter.getAmplitude();
			updateVolumeDisplay(amp);
			mHandler.postDelayed(pollTask, POLL_INTERVAL);

		}
	};

	private void getEMConversation()
	{
		mEMConversation = EaseMobHelper.getInstance().getEMConversation();
	}

	/**
	 * Truncates the amplitude to an int and maps it to an icon: 0 to 5 each get their own icon, 6
	 * and 7 share one, 8 and 9 share one, and anything else, including 10 and above or negative
	 * values, gets voice_icon01. For example, 7.8 becomes 7 and shows voice_icon03.
	 */
	private void updateVolumeDisplay(double amplitude)
	{
		switch ((int) amplitude)
		{
		case 0:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon09);
			break;
		case 1:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon08);
			break;
		case 2:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon07);
			break;
		case 3:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon06);
			break;
		case 4:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon05);
			break;
		case 5:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon04);
			break;
		case 6:
		case 7:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon03);

			break;
		case 8:
		case 9:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon02);
			break;
		default:
			mVoiceVolumeIV.setImageResource(R.drawable.voice_icon01);
			break;
		}
	}

	/**
	 * The sticker panel is linked with the root view, edit text and sticker button, and reports
	 * selections to this controller; the text watcher drives the send/more button swap.
	 */
	@Override
	protected void init()
	{
		mListView = (ListView) findViewById(R.id.chat_message_lv);
		
		mVoiceImageView = (ImageView) findViewById(R.id.voice_input_iv);
		mVoiceImageView.setOnClickListener(this);

		mTextEditText = (StickerEditText) findViewById(R.id.text_input_et);
		mTextEditText.addTextChangedListener(this);

		mShowVoiceRecordingTextView = (TextView) findViewById(R.id.voice_recording_tv);
		mShowVoiceRecordingTextView.setOnTouchListener(this);

		mStickerButton = (StickerButton) findViewById(R.id.show_emoji_iv);
		mMoreMessageTypeImageView = (ImageView) findViewById(R.id.more_message_type_iv);
		mMoreMessageTypeImageView.setOnClickListener(this);

		mSendTextView = (TextView) findViewById(R.id.send_tv);
		mSendTextView.setOnClickListener(this);

		mStickerInputView = (StickerInputView) findViewById(R.id.panelEmo);
		mStickerButton.setStickerInputView(mStickerInputView);
		mStickerInputView.setRootView(mView);
		mStickerInputView.setStickerEditText(mTextEditText);
		mStickerInputView.setStickerButton(mStickerButton);
		mStickerInputView.setStickerInputListener(this);

		mShowMoreMessageTypeLayout = (LinearLayout) findViewById(R.id.more_message_layout);
		findViewById(R.id.take_photo_iv).setOnClickListener(this);
		findViewById(R.id.get_image_from_gallery_iv).setOnClickListener(this);

		mRecordingLayout = (RelativeLayout) findViewById(R.id.chat_voice_hint_layout);
		mCancelVoiceLayout = (RelativeLayout) findViewById(R.id.chat_voice_hint_cancel_layout);
		mVoiceVolumeIV = (ImageView) findViewById(R.id.voice_hint_volume_icon);
		
		//返回的图库地址回调
		mMediaController = new MediaController(mContext, mView);
		mMediaController.setMediaSuccessListener(this);
		mMediaController.setPhontoZoom(320, 320);//设置图片压缩的大小
		//测量声音大小
		mSoundMeter = new SoundMeter();
		mHandler = new Handler();
	}

	/**
	 * Clears the flag together with the visibility, so the next tap on the more icon opens the
	 * panel again.
	 */
	private void hideMoreMessageType()
	{
		mShowMoreMessageTypeLayout.setVisibility(View.GONE);
		mShowMoreMessageType = false;
	}

	/**
	 * Empty text sends nothing. Clearing the box after sending fires afterTextChanged, which hides
	 * the send button and shows the more icon again.
	 */
	private void sendText()
	{
		getEMConversation();
		if(mEMConversation == null){
			popMessage("聊天服务器异常，请稍候再试...");
		}else{
			Editable editable = mTextEditText.getText();
			if (editable.length() > 0)
			{
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				TextMessageBody textMessageBody = new TextMessageBody(editable.toString());
				message.addBody(textMessageBody);
				message = EaseMobHelper.getInstance().fillSenderInfoAndUpdateMessageTime(message, "dingding");
				mEMConversation.addMessage(message);

				mTextEditText.setText("");
				updateData();
			}
		}
	}

	/**
	 * Notifies the adapter, then asks the list to select position getCount() so it moves to the
	 * newest message.
	 */
	public void updateData()
	{
		mChatAdapter.notifyDataSetChanged();
		mListView.setSelection(mChatAdapter.getCount());
	}

	@Override
	public void onClick(View v)
	{
		// Fetched on every click, so the send branch tests the current connection state.
		getEMConversation();
		switch (v.getId())
		{
		//录音其实不支持
		case R.id.voice_input_iv:
			// Each tap shows the message first, then swaps the text box and record button and
			// closes both panels.
			popMessage("暂时不支持语音消息...");
			if (!mVoiceRecording)//说话
			{
				// show voice button
				mTextEditText.setVisibility(View.GONE);
				mShowVoiceRecordingTextView.setVisibility(View.VISIBLE);
			} else //键盘
			{
				mTextEditText.setVisibility(View.VISIBLE);
				mShowVoiceRecordingTextView.setVisibility(View.GONE);

			}
			mVoiceRecording = !mVoiceRecording;//取反
			mStickerInputView.dismiss();
			hideMoreMessageType();//隐藏更多
			break;
		case R.id.show_emoji_iv:
			hideMoreMessageType();//隐藏更多
			mStickerButton.onClick(v);// 调用基类的方法
			break;
		case R.id.more_message_type_iv:
			// The flag tells whether the panel shows: a tap shows a hidden panel and hides a shown
			// one, then the flag flips.
			if (!mShowMoreMessageType)// 未显示的
			{
				mTextEditText.setVisibility(View.VISIBLE);//显示文字框
				mVoiceRecording = false;//禁止录音
				mShowVoiceRecordingTextView.setVisibility(View.GONE);
				mStickerInputView.dismiss();
				mShowMoreMessageTypeLayout.setVisibility(View.VISIBLE);// 显示更多
			} else
			//已经显示中
			{
				mShowMoreMessageTypeLayout.setVisibility(View.GONE);//隐藏更多
			}
			// 取反
			mShowMoreMessageType = !mShowMoreMessageType;
			break;

		// This button is visible only while the text box is non-empty; sendText checks the
		// conversation again on its own.
		case R.id.send_tv:
			if(mEMConversation == null){
				popMessage("正在连接到聊天服务器，请稍候再试...");
			}else{
				sendText();
			}
			break;
		//图片选择
		case R.id.take_photo_iv:
			//拍照
			mMediaController.openCamera();
			break;
		case R.id.get_image_from_gallery_iv:
			//开启图库
			mMediaController.openPhotoAlbum();
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	/**
	 * Non-empty text swaps the more icon for the send button. For example, deleting the last
	 * character brings the more icon back.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		if (s.length() > 0)// 隐藏更多，显示发送按钮
		{
			mMoreMessageTypeImageView.setVisibility(View.GONE);
			mSendTextView.setVisibility(View.VISIBLE);
		} else//显示更多，隐藏发送按钮
		{
			mSendTextView.setVisibility(View.GONE);
			mMoreMessageTypeImageView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Closes the sticker panel and the more panel together.
	 */
	public void onScrollChanged()
	{
		mStickerInputView.dismiss();
		hideMoreMessageType();//隐藏更多
	}

	/**
	 * The host passes activity results here; MediaController receives them and has this controller
	 * as its success listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		mMediaController.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The file name is the start time in milliseconds plus ".amr", so two recordings started in
	 * the same millisecond would share a file. The first amplitude poll runs after POLL_INTERVAL.
	 */
	private void startRecord()
	{
		mVoiceStartTime = System.currentTimeMillis();
		mVoiceFileName = StorageHelper.getInstance().getDirByType(3) + "/"
				+ mVoiceStartTime + ".amr";
		mSoundMeter.start(mVoiceFileName);
		mHandler.postDelayed(pollTask, POLL_INTERVAL);
	}

	/**
	 * The pending poll is removed before the meter stops, so no tick reads amplitude afterwards;
	 * the icon returns to the zero-amplitude image.
	 */
	private void stopRecord()
	{
		mVoiceEndTime = System.currentTimeMillis();
		mHandler.removeCallbacks(pollTask);
		mSoundMeter.stop();
		mVoiceVolumeIV.setImageResource(R.drawable.voice_icon09);

	}

	/**
	 * Shows a retry prompt and returns when the recorded file does not exist.
	 */
	private void sendVoiceMessage(String recordPath, int length)
	{
		File file = new File(recordPath);
		if(!file.exists())
		{
			popMessage("录音失败，请重试");
			return;
		}
		
	}

	/**
	 * Returning true consumes the DOWN event, so this view goes on receiving the MOVE and UP
	 * events of the same gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mPressDownY = event.getY();
			mRecordingLayout.setVisibility(View.VISIBLE);
			mCancelVoiceLayout.setVisibility(View.GONE);
			mShowVoiceRecordingTextView.setText("松开 结束");
			startRecord();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The cancel state is read from the visibility of the cancel layout, and the layouts
			// are reset right after this. A gesture the system cancels is a cancelled recording.
			boolean isCancel = mCancelVoiceLayout.getVisibility() == View.VISIBLE
					|| event.getAction() == MotionEvent.ACTION_CANCEL;
			mRecordingLayout.setVisibility(View.GONE);
			mCancelVoiceLayout.setVisibility(View.GONE);
			mShowVoiceRecordingTextView.setText(R.string.press_to_voice_record);

			stopRecord();
			if (isCancel)
			{
				File file = new File(mVoiceFileName);
				file.delete();
			} else
			{
				// Recordings under one second are deleted. For example, 900 ms is dropped, while
				// 2500 ms gives seconds = 2 because the division truncates.
				if (mVoiceEndTime - mVoiceStartTime < 1000)
				{
					popMessage("说话时间太短!");
					File file = new File(mVoiceFileName);
					file.delete();
					// Leaves the switch from inside the else branch, so the too-short file is
					// never passed to sendVoiceMessage.
					break;
				}
				int seconds = (int) ((mVoiceEndTime - mVoiceStartTime) / 1000);
				sendVoiceMessage(mVoiceFileName, seconds);
			}
			break;

		// Moving more than 100 pixels above the press point shows the cancel layout; moving back
		// shows the recording layout again. The file is deleted only if the release cancels.
		case MotionEvent.ACTION_MOVE:
			// 上滑超过阈值进入取消状态
			if (mPressDownY - event.getY() > 100)
			{
				// Y grows downward, so for a press at y=500, a move to 380 gives 120 > 100 and
				// shows the cancel layout; a move to 420 gives 80 and shows the recording layout.
				mRecordingLayout.setVisibility(View.GONE);
				mCancelVoiceLayout.setVisibility(View.VISIBLE);
			} else
			{
				mRecordingLayout.setVisibility(View.VISIBLE);
				mCancelVoiceLayout.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}
}

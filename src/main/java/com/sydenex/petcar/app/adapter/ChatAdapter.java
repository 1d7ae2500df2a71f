/*
 * Binds the messages of the one chat conversation held by EaseMobHelper to list rows, with a
 * layout for each direction of text, custom sticker, image, voice and location messages. getView
 * takes a message from getItem, inflates a row through createViewByMessage, fills a ViewHolder
 * with that row's widgets, then passes it to the handler for the message type. Each handler shows
 * the send or download state, and for a new outgoing message it also starts the send. Send and
 * download callbacks call updateView, which refreshes the whole list so that rows pick up new
 * statuses. Tapping a failed outgoing row offers a resend, and one shared MediaPlayer plays voice
 * clips under the mVoicePlaying flag.
 */
package com.sydenex.petcar.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydenex.car.mylibrary.bitmap.view.CircleImageView;
import com.sydenex.car.mylibrary.bitmap.view.SyncImageView;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.utils.LogUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.ywqc.show.core.StickerInfo;
import com.ywqc.show.sdk.StickerImageView;
import com.ywqc.show.sdk.StickerTextView;

import java.io.File;
import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter{

	/**
	 * A message attribute key whose value is a sticker ID. Any TXT message that carries this key
	 * is routed to the emoji layouts and to handleEmojiMessage instead of the text path.
	 */
	public static final String EMOJI_MESSAGE = "emoji_message";

	private final String TAG = "ChatAdapter";

	private Context mContext;
	private Activity mActivity;
	private LayoutInflater mInflater;
	
	/**
	 * View type IDs returned by getItemViewType, one for each type and direction. They run from 0
	 * to 9, which matches the count of 10 from getViewTypeCount, and the even values are the
	 * outgoing types.
	 */
	private final int SEND_TEXT = 0;
	private final int RECEIVE_TEXT = 1;
	private final int SEND_IMAGE = 2;
	private final int RECEIVE_IMAGE = 3;
	private final int SEND_LOCATION = 4;
	private final int RECEIVE_LOCATION = 5;
	private final int SEND_VOICE = 6;
	private final int RECEIVE_VOICE = 7;
	private final int SEND_EMOJI = 8;
	private final int RECEIVE_EMOJI = 9;

	/**
	 * Read again from EaseMobHelper on every getCount and getItem call, so the adapter follows
	 * whatever conversation the helper currently returns. It may be null.
	 */
	private EMConversation mConversation;

	/**
	 * Local image paths gathered as image rows are bound; the contains checks keep each path in
	 * once.
	 */
	private ArrayList<String> mUrls;
	
	/**
	 * A single player shared by every voice row. mVoicePlaying decides whether a tap on any voice
	 * icon stops playback or starts a new clip.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private boolean mVoicePlaying;
	
	/**
	 * The context must be an Activity: the cast here needs it, and updateView relies on
	 * runOnUiThread.
	 */
	public ChatAdapter(Context context){
		this.mContext = context;
		this.mActivity = (Activity)context;
		mInflater = LayoutInflater.from(context);
		getEMConversation();
		mUrls = new ArrayList<String>();
	}
	
	private void getEMConversation(){
		mConversation = EaseMobHelper.getInstance().getEMConversation();
	}
	
	
	@Override
	public int getViewTypeCount() {
		return 10;
	}



	/**
	 * Picks the view type from the message type and direction. For example, a received IMAGE gives
	 * RECEIVE_IMAGE = 3, and a sent TXT with the emoji attribute gives SEND_EMOJI = 8. A
	 * voice-call TXT and FILE or VIDEO messages keep -1, which ListView treats as an ignored,
	 * non-recycled type.
	 */
	@Override
	public int getItemViewType(int position) {

		int type = -1;

		EMMessage msg = getItem(position);

		switch (msg.getType()){

		case TXT:

			// 语音通话消息没有对应的视图类型
			if (!msg.getBooleanAttribute("is_voice_call", false)){
				//普通文本信息

				String custom_emoji = msg.getStringAttribute(EMOJI_MESSAGE, null);

				if (custom_emoji == null){
					//不是自定义emoji
					type = msg.direct == EMMessage.Direct.SEND ? SEND_TEXT : RECEIVE_TEXT;
				}else{
					type = msg.direct == EMMessage.Direct.SEND ? SEND_EMOJI : RECEIVE_EMOJI;

				}

			}

			break;

		case IMAGE:

			type = msg.direct == EMMessage.Direct.SEND ? SEND_IMAGE : RECEIVE_IMAGE;

			break;

		case VOICE:

			type = msg.direct == EMMessage.Direct.SEND ? SEND_VOICE : RECEIVE_VOICE;

			break;

		case LOCATION:

			type = msg.direct == EMMessage.Direct.SEND ? SEND_LOCATION : RECEIVE_LOCATION;

			break;

		}

		return type;
	}



	/**
	 * An empty or missing conversation still reports one row, which getItem fills with a
	 * placeholder message. Otherwise the count is the conversation's message count.
	 */
	@Override
	public int getCount() {
		getEMConversation();
		return (mConversation == null || mConversation.getMsgCount() == 0)? 1:mConversation.getMsgCount();
	}

	/**
	 * Refreshes the conversation first, so this call and getCount look at the same conversation.
	 */
	@Override
	public EMMessage getItem(int position) {
		getEMConversation();
		EMMessage message ;
		if (mConversation == null || mConversation.getMsgCount() == 0){

			// Built fresh on every call as a received TXT message with a fixed text body. It
			// exists only in the adapter and is not added to the conversation here.
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			TextMessageBody body = new TextMessageBody("\u4f60\u597d\uff0c\u6211\u662f\u5ba2\u670d\u5c0f\u53ee\uff0c24\u5c0f\u65f6\u5728\u7ebf\uff0c\u6709\u4efb\u4f55\u95ee\u9898\u53ef\u4ee5\u76f4\u63a5\u54a8\u8be2\u54e6:)");
			message.addBody(body);
		}else{
			message = mConversation.getMessage(position);
		}
		return message;
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as IDs, so an ID changes when a message is inserted before that row.
		return position;
	}


	/**
	 * Widget references for one row. getView fills only the fields that the row's layout has, so
	 * the rest stay null; for example, a received text row has no sendingBar or failedImg.
	 */
	private class ViewHolder{
		public CircleImageView headImg;
		public StickerTextView textView;
		public ImageView failedImg;
		public ProgressBar sendingBar;
		public SyncImageView imageView;
		public StickerImageView emojiImage;
		public TextView voiceSecondTxt;
		public TextView mapTxt;
		public ImageView voiceIconIV;
	}

	/**
	 * Click handler for each row, bound to the message the row showed when it was built.
	 */
	private class OnConvertViewClicked implements View.OnClickListener{

		private final EMMessage message;

		public OnConvertViewClicked(EMMessage message){
			this.message = message;
		}

		public void onClick(View view){

			EMMessage.Type type = message.getType();

			// Only a failed outgoing message reacts to a tap, with a confirm dialog whose positive
			// button resends it. Every other tap falls into the empty switch below and does
			// nothing.
			if (EMMessage.Status.FAIL == message.status && EMMessage.Direct.SEND == message.direct){
				// The row's tag is the ViewHolder set in getView, which lets resendMessage change
				// this row's progress and failure icons.
				final ViewHolder holder = (ViewHolder)view.getTag();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确认重新发送?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						message.status = EMMessage.Status.INPROGRESS;
						switch (message.getType()){
						case TXT:
						case IMAGE:
						case VOICE:
						case LOCATION:
							resendMessage(message, holder);
							break;
						}
					}
				});

				// A null listener means the negative button only dismisses the dialog.
				builder.setNegativeButton("取消", null);
				builder.show();
			}else{
				switch (type){
				case IMAGE:
					break;
				case FILE:
					break;

				case VIDEO:
					break;
				case VOICE:
						break;
				case LOCATION:
					break;
				case TXT:
					break;
				}
			}
		}

	}

	/**
	 * Send and download callbacks call this method. Posting through runOnUiThread keeps
	 * notifyDataSetChanged on the UI thread, whatever thread the callback runs on. The rebind of
	 * every row is how new statuses reach the screen.
	 */
	private void updateView(){
		mActivity.runOnUiThread(new Runnable(){
			public void run(){
				ChatAdapter.this.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Inflates a new row for the message type and direction. It returns null for a voice-call TXT
	 * and for FILE and VIDEO, and getView turns that null into an empty View.
	 */
	private View createViewByMessage(EMMessage message){

		View view = null;
		
		switch (message.getType()){

		case TXT:
		// Any type without its own case shares the TXT branch and gets a text or sticker layout.
		default:

			// 语音通话消息不创建视图
			if (!message.getBooleanAttribute("is_voice_call" , false)){
				
				String custom_emoji = message.getStringAttribute(EMOJI_MESSAGE, null);

				if (custom_emoji == null){
					view = message.direct == EMMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.view_item_chat_receive_text, null) : mInflater.inflate(R.layout.view_item_chat_send_text,null);
				}else{
					view = message.direct == EMMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.view_item_chat_receive_emoji, null) : mInflater.inflate(R.layout.view_item_chat_send_emoji,null);
				}
				
			}

			break;

		case IMAGE:

			view = message.direct == EMMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.view_item_chat_receive_img, null) : mInflater.inflate(R.layout.view_item_chat_send_img, null);

			break;

		case VOICE:

			view = message.direct == EMMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.view_item_chat_receive_voice, null) : mInflater.inflate(R.layout.view_item_chat_send_voice,null);

			break;

		case LOCATION:

			view = message.direct == EMMessage.Direct.RECEIVE ? mInflater.inflate(R.layout.view_item_chat_receive_position, null) : mInflater.inflate(R.layout.view_item_chat_send_position, null);

			break;

		case FILE:

			break;

		case VIDEO:
			break;

		}

		return view;
	}

	/**
	 * Shows the sticker named by the emoji attribute. An outgoing message is sent when its row is
	 * first bound (status CREATE); a failed one waits for the resend dialog.
	 */
	private void handleEmojiMessage(EMMessage message, ViewHolder holder){
		if (EMMessage.Direct.SEND == message.direct) {
			// StickerInfo looks the sticker up by the ID stored under EMOJI_MESSAGE. Both
			// directions show the sticker the same way; only sent rows have status icons.
			StickerInfo info = StickerInfo.stickerWithID(mActivity, message.getStringAttribute(EMOJI_MESSAGE, null));
			holder.emojiImage.setSticker(info);
			
			if (EMMessage.Status.SUCCESS == message.status) {
				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.GONE);
			} else {
				if(EMMessage.Status.FAIL == message.status) {
					holder.sendingBar.setVisibility(View.GONE);
					holder.failedImg.setVisibility(View.VISIBLE);

				} else {
					holder.sendingBar.setVisibility(View.VISIBLE);
					holder.failedImg.setVisibility(View.GONE);
				}

				// 只有新建的表情消息才会发送，失败的等待重发
				sendIfNew(message,
						new EMCallBack() {

							@Override
							public void onSuccess() {
								updateView();
							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String error) {
								updateView();
							}
						});

			}

		} else {
			StickerInfo info = StickerInfo.stickerWithID(mActivity, message.getStringAttribute(EMOJI_MESSAGE, null));
			holder.emojiImage.setSticker(info);
		}
		
	}

	/**
	 * For an outgoing text, only the status CREATE starts a send. A FAIL status waits for the
	 * resend dialog. Cast and view failures are logged and then ignored.
	 */
	private void handleTxtMessage(EMMessage message, ViewHolder holder){

		try {
			if (EMMessage.Direct.SEND == message.direct) {
				// The cast expects a TXT message to carry a TextMessageBody. A mismatch ends in
				// the catch below and leaves the row's text unset.
				TextMessageBody tb = (TextMessageBody) message.getBody();
				holder.textView.setText(tb.getMessage());

				if (EMMessage.Status.SUCCESS == message.status) {
					holder.sendingBar.setVisibility(View.GONE);
					holder.failedImg.setVisibility(View.GONE);
				} else if(EMMessage.Status.FAIL == message.status) {
					holder.sendingBar.setVisibility(View.GONE);
					holder.failedImg.setVisibility(View.VISIBLE);

				} else {
					holder.sendingBar.setVisibility(View.VISIBLE);
					holder.failedImg.setVisibility(View.GONE);

					// Sent on the first bind only. The callbacks refresh the list so the row
					// picks up the new status.
					sendIfNew(message,
							new EMCallBack() {

						@Override
						public void onSuccess() {
							updateView();
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String error) {
							updateView();
						}
					});

				}

			} else {
				// Received text rows bind no status widgets, so only the text is set.
				TextMessageBody tb = (TextMessageBody) message.getBody();
				holder.textView.setText(tb.getMessage());
			}
		}catch (Exception e){
			LogUtil.e(TAG, e.toString());
		}


	}

	/**
	 * Outgoing images load from the local file they were sent from. Incoming images depend on
	 * status: INPROGRESS shows a placeholder and registers a download callback, SUCCESS loads the
	 * cached thumbnail, and any other status shows the failure icon.
	 */
	private void handleImageMessage(EMMessage message, ViewHolder holder){
		if (EMMessage.Direct.SEND == message.direct) {
			ImageMessageBody body = (ImageMessageBody) message.getBody();
			//应该加载本地文件

			holder.imageView.loadImageFromURL(body.getLocalUrl(), R.drawable.default_avatar);
			// Each path is added once, in the order its row was first bound.
			if (!mUrls.contains(body.getLocalUrl())){
				mUrls.add(body.getLocalUrl());
			}
			if (EMMessage.Status.SUCCESS == message.status) {


				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.GONE);


			} else if(EMMessage.Status.FAIL == message.status) {
				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.VISIBLE);

			} else {

				holder.sendingBar.setVisibility(View.VISIBLE);
				holder.failedImg.setVisibility(View.GONE);

				sendIfNew(message,
						new EMCallBack() {

					@Override
					public void onSuccess() {
						updateView();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String error) {
						updateView();
					}
				});

			}


		} else {

			// The download callback only refreshes the list. The next bind, after the status has
			// changed, is what shows the image or the failure icon.
			if (EMMessage.Status.INPROGRESS == message.status) {
				holder.sendingBar.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(R.drawable.default_avatar); 

				FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
				fileMessageBody.setDownloadCallback(new EMCallBack() {

					@Override
					public void onSuccess() {
						updateView();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String error) {
						updateView();
					}
				});
			} else if (EMMessage.Status.SUCCESS == message.status) {
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				// Only a body that already has a local path is shown. That path is then replaced
				// by the thumbnail path derived from the remote thumbnail URL, and the image loads
				// from there.
				if (imgBody.getLocalUrl() != null) {
					//缩略图  
					String remoteUrl = imgBody.getThumbnailUrl();
					//应该显示的图片本地路径  
					String filePath = EaseMobHelper.getInstance().getThumbnailImagePath(remoteUrl);
					//让消息知道图片的本地路径 
					imgBody.setLocalUrl(filePath);  
					holder.sendingBar.setVisibility(View.GONE);
					holder.failedImg.setVisibility(View.GONE);
					holder.imageView.loadImageFromURL(imgBody.getLocalUrl(), R.drawable.image_default);
					if (!mUrls.contains(filePath)){
						mUrls.add(filePath);
					}

				} else {
					holder.sendingBar.setVisibility(View.GONE);
					holder.failedImg.setVisibility(View.VISIBLE);
				}
			} else {
				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Shows the duration text and wires the icon tap to the shared player. If a clip is playing,
	 * the tap stops it, whichever row started it; otherwise the tap plays filename. isLeft picks
	 * the received (true) or sent (false) animation and idle images.
	 */
	private void setVoiceMessageView(ViewHolder holder, final String filename, String secondTime, final ImageView view, final boolean isLeft){
		// Both status icons are hidden here. For outgoing messages, handleVoiceMessage sets them
		// again right after this call.
		holder.sendingBar.setVisibility(View.GONE);
		holder.failedImg.setVisibility(View.GONE);
		holder.voiceSecondTxt.setText(secondTime);
		holder.voiceSecondTxt.setVisibility(View.VISIBLE);
		holder.voiceIconIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mVoicePlaying) {
					stopMusic(view, isLeft);
				} else {
					// The flag is set before playMusic, which clears it again on any exception or
					// when the clip completes.
					mVoicePlaying = true;
					playMusic(filename, view, isLeft);
				}
			}
		});
	}
	
	private void handleVoiceMessage(EMMessage message, ViewHolder holder){
		if (EMMessage.Direct.SEND == message.direct) {
			VoiceMessageBody voiceMessageBody = (VoiceMessageBody) message.getBody();
			File voiceFile = new File(voiceMessageBody.getLocalUrl());

			// The duration label is the body length followed by a double quote; for example,
			// length 5 gives 5".
			setVoiceMessageView(holder, voiceFile.getPath(), voiceMessageBody.getLength()+"\"",holder.voiceIconIV ,false);

			if (EMMessage.Status.SUCCESS == message.status) {
				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.GONE);
			} else if(EMMessage.Status.FAIL == message.status) {
				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.VISIBLE);

			} else {
				holder.sendingBar.setVisibility(View.VISIBLE);
				holder.failedImg.setVisibility(View.GONE);

				sendIfNew(message,
						new EMCallBack() {

					@Override
					public void onSuccess() {
						updateView();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String error) {
						LogUtil.w("ChatActivity", "voice send fail " + error);
						updateView();
					}
				});

			}
		}else{

			// A received clip gets a playable icon only after SUCCESS. FAIL hides the duration,
			// and any other status shows progress and waits for the download callback to refresh
			// the list.
			if(EMMessage.Status.SUCCESS == message.status) {
				VoiceMessageBody voiceMessageBody = (VoiceMessageBody) message.getBody();
				File voiceFile = new File(voiceMessageBody.getLocalUrl());

				setVoiceMessageView(holder, voiceFile.getPath(), voiceMessageBody.getLength()+"\"",holder.voiceIconIV ,true);


			}else if (EMMessage.Status.FAIL == message.status){
				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.VISIBLE);
				holder.voiceSecondTxt.setVisibility(View.GONE);
			} else {
				holder.sendingBar.setVisibility(View.VISIBLE);
				holder.failedImg.setVisibility(View.GONE);

				FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
				//设置下载的回调
				fileMessageBody.setDownloadCallback(new EMCallBack() {

					@Override
					public void onSuccess() {
						updateView();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String error) {
						updateView();
					}
				});
			}
		}
	}

	/**
	 * Location rows show only the address text. Received rows bind no status widgets, so only the
	 * sent side changes icons or starts a send.
	 */
	private void handlePositionMessage(EMMessage message, ViewHolder holder){
		if (EMMessage.Direct.SEND == message.direct) {
			LocationMessageBody locBody = (LocationMessageBody) message.getBody();
			holder.mapTxt.setText(locBody.getAddress());

			if (EMMessage.Status.SUCCESS == message.status) {
				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.GONE);
			} else if(EMMessage.Status.FAIL == message.status) {
				holder.sendingBar.setVisibility(View.GONE);
				holder.failedImg.setVisibility(View.VISIBLE);
			} else {
				holder.sendingBar.setVisibility(View.VISIBLE);
				holder.failedImg.setVisibility(View.GONE);
				sendIfNew(message,
						new EMCallBack() {
					@Override
					public void onSuccess() {
						updateView();
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String error) {
						updateView();
					}
				});
			}
		} else {
			LocationMessageBody locBody = (LocationMessageBody) message.getBody();
			holder.mapTxt.setText(locBody.getAddress());
		}
	}

	/**
	 * Each call inflates a new row and builds a new ViewHolder without using convertView. It then
	 * binds in three steps: widget lookup by direction and type, the type handler, then the
	 * avatar.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
			EMMessage message = getItem(position);

			ViewHolder holder = new ViewHolder();
			convertView = createViewByMessage(message);
			// Voice calls, FILE and VIDEO have no row layout: they take an empty row.
			if (convertView == null) {
				return new View(mContext);
			}
			
			// Received layouts use different widget IDs from sent ones, and among received rows
			// only image and voice have status widgets.
			if(EMMessage.Direct.RECEIVE == message.direct){ //收到消息
	
				if (EMMessage.Type.TXT == message.getType()){
					String custom_emoji = message.getStringAttribute(EMOJI_MESSAGE, null);
					if (custom_emoji == null){
						//不是自定义的emoji
						holder.textView = (StickerTextView) convertView.findViewById(R.id.recevier_text);
						holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
					}else{
						holder.emojiImage = (StickerImageView) convertView.findViewById(R.id.receive_emoji);
						holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
					}
				}else if (EMMessage.Type.IMAGE == message.getType()){
					holder.imageView = (SyncImageView) convertView.findViewById(R.id.receiver_image);
					holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
					holder.sendingBar = (ProgressBar)convertView.findViewById(R.id.chat_img_receive_pb);
					holder.failedImg = (ImageView)convertView.findViewById(R.id.chat_img_receive_fail_iv);
				}else if (EMMessage.Type.LOCATION == message.getType()){
					holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
					holder.mapTxt = (TextView) convertView.findViewById(R.id.chat_map_text);
				}else if (EMMessage.Type.VOICE == message.getType()){
					holder.voiceSecondTxt = (TextView)convertView.findViewById(R.id.chat_voice_left_second_txt);
					holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
					holder.voiceIconIV = (ImageView)convertView.findViewById(R.id.chat_voice_left_img);
					holder.sendingBar = (ProgressBar)convertView.findViewById(R.id.chat_voice_receive_pb);
					holder.failedImg = (ImageView)convertView.findViewById(R.id.chat_voice_receive_fail_iv);
				}
	
			}else{ //自己发送的
	
				//判断 EMMessage 属于那种Main Message 类型
				if (EMMessage.Type.TXT == message.getType()){
					String custom_emoji = message.getStringAttribute(EMOJI_MESSAGE, null);
					if (custom_emoji == null){
						//不是自定义的emoji
						holder.textView = (StickerTextView) convertView.findViewById(R.id.sender_text);
						holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
						holder.failedImg = (ImageView)convertView.findViewById(R.id.alterIcon);
						holder.sendingBar = (ProgressBar) convertView.findViewById(R.id.sending_bar);
					}else{
						holder.emojiImage = (StickerImageView) convertView.findViewById(R.id.sender_emoji);
						holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
						holder.failedImg = (ImageView)convertView.findViewById(R.id.alterIcon);
						holder.sendingBar = (ProgressBar) convertView.findViewById(R.id.sending_bar);
					}
				}else if (EMMessage.Type.IMAGE == message.getType()){
					holder.imageView = (SyncImageView) convertView.findViewById(R.id.sender_image);
					holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
					holder.failedImg = (ImageView)convertView.findViewById(R.id.alterIcon);
					holder.sendingBar = (ProgressBar) convertView.findViewById(R.id.sending_bar);
				}else if (EMMessage.Type.LOCATION == message.getType()){
					holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
					holder.mapTxt = (TextView) convertView.findViewById(R.id.chat_map_text);
					holder.failedImg = (ImageView)convertView.findViewById(R.id.alterIcon);
					holder.sendingBar = (ProgressBar) convertView.findViewById(R.id.sending_bar);
				}else if (EMMessage.Type.VOICE == message.getType()){
					holder.voiceSecondTxt = (TextView)convertView.findViewById(R.id.chat_voice_right_second_txt);
					holder.headImg = (CircleImageView) convertView.findViewById(R.id.head_image);
					holder.voiceIconIV = (ImageView)convertView.findViewById(R.id.chat_voice_right_img);
					holder.failedImg = (ImageView)convertView.findViewById(R.id.alterIcon);
					holder.sendingBar = (ProgressBar) convertView.findViewById(R.id.sending_bar);
				}
	
			}
	
			// OnConvertViewClicked reads this tag back to reach the row's widgets.
			convertView.setTag(holder);
	
			switch(message.getType()){
	
			case TXT:
				if (!message.getBooleanAttribute("is_voice_call", false)){

					String custom_emoji = message.getStringAttribute(EMOJI_MESSAGE, null);

					//是自定义emoji
					if (custom_emoji != null){
						handleEmojiMessage(message, holder);
					}else{
						handleTxtMessage(message, holder);
					}

				}
				
				break;
			case IMAGE:
	
				handleImageMessage(message, holder);
	
				break;
	
			case VOICE:
	
				handleVoiceMessage(message, holder);
				
				break;
	
			case LOCATION:
	
				handlePositionMessage(message, holder);
	
				break;
	
			case FILE:
				break;
				
			case VIDEO:
				break;
				
			}
	
			// Sent rows load the logged-in user's avatar from LoginHelper, with default_avatar as
			// the fallback. Received rows show the ic_launcher drawable.
			switch (message.direct) {
			case SEND:
				holder.headImg.loadImageFromURL(LoginHelper.getInstance().getUserInfo().getAvatar(), R.drawable.default_avatar);
	
	
				break;
			case RECEIVE:
	
				holder.headImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));
	
				break;
	
			}
	
			// The listener captures this message, so a tap acts on the message the row was built
			// for.
			convertView.setOnClickListener(new OnConvertViewClicked(message));
		return convertView;
	}
	
	/**
	 * The stop, reset, setDataSource, prepare and start order follows MediaPlayer's state rules.
	 * prepare blocks until the file is ready. An exception is printed and clears the playing flag.
	 */
	private void playMusic(String filename,final ImageView playImage, final boolean isLeft) {
		try {

			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(filename);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			playImage.setImageResource(isLeft ? R.drawable.anim_play_voice_left : R.drawable.anim_play_voice_right);
			// The cast relies on the drawable just set being an AnimationDrawable; if it is not,
			// the catch clears the flag. The animation starts only after the completion listener
			// is in place.
			final AnimationDrawable animationDrawable = (AnimationDrawable) playImage.getDrawable();

			// On completion the listener stops the animation, clears the flag and restores the
			// idle frame. A clip stopped through stopMusic or stopVoice does not reach this
			// listener, so those methods clear the flag themselves.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					animationDrawable.stop();
					mVoicePlaying = false;
					playImage.setImageResource(isLeft ? R.drawable.chat_voice_left_3 : R.drawable.chat_voice_right_3);
				}
			});
			animationDrawable.start();
			
		}catch (Exception e) {
			e.printStackTrace();
			mVoicePlaying = false;
			}
		}

	/**
	 * Stops playback and clears the flag without touching any row's icon, unlike stopMusic.
	 */
	public void stopVoice(){
		mMediaPlayer.stop();
		mVoicePlaying = false;
	}
	public void stopMusic(ImageView playImage, boolean isLeft){
		mMediaPlayer.stop();
		mVoicePlaying = false;
		// Replacing the icon's drawable with the idle frame also drops the running animation.
		playImage.setImageResource(isLeft ? R.drawable.chat_voice_left_3 : R.drawable.chat_voice_right_3);
	}

	/**
	 * Sends a message on the first bind of its row. Sending moves it on from CREATE, so a rebind
	 * while it is pending, or after it failed, sends nothing.
	 */
	private void sendIfNew(EMMessage message, EMCallBack callBack){
		if (EMMessage.Status.CREATE == message.status){
			EMChatManager.getInstance().sendMessage(message, callBack);
		}
	}

	/**
	 * Shows the row as sending, puts the message back to CREATE and calls sendMessage directly,
	 * bypassing the check in sendIfNew. The callbacks refresh the list so the row shows the
	 * outcome.
	 */
	private void resendMessage(EMMessage message, ViewHolder holder){
		// On a null message or holder it returns early; the message then keeps the INPROGRESS
		// status that the dialog set.
		if (null == message || null == holder){
			return;
		}

		holder.sendingBar.setVisibility(View.VISIBLE);
		holder.failedImg.setVisibility(View.GONE);
		message.status = EMMessage.Status.CREATE;
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
				updateView();
			}

			public void onError(int code, String error) {
				updateView();
			}

			public void onProgress(int progress, String status) {
			}
		});
	}
}

/*
 * Serializable holder for one chat contact's summary: user id, nickname, chat-account name, head
 * image URL, unread count and last message time. Each value is set and read through a plain setter
 * and getter, with no checks or conversion. The KEY_ constants are string keys for these same
 * values, but this class does not read them itself.
 */
package com.sydenex.petcar.app.models;

import java.io.Serializable;

public class ChatMessageModel implements Serializable
{
	/**
	 * Fixed so that stored or passed copies of this class stay readable if fields are later added.
	 */
	private static final long serialVersionUID = -5335879965877067960L;
	
	public static final String KEY_ID = "user_id";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_IM_ID = "im_username";
	public static final String KEY_UNREAD_MESSAGE_COUNT = "unread_message_count";
	public static final String KEY_LAST_MESSAGE_TIME = "last_message_time";
	public static final String KEY_HEAD_IMAGE_URL = "head_image_url";
	
	private String mUserId = null;
	private String mNickname = null;
	private String mIMUsername = null;
	private String mHeadImageUrl = null;
	/**
	 * Starts at zero and changes only through setUnReadMessageCount, which accepts any int,
	 * negatives included.
	 */
	private int mUnReadMessageCount = 0;
	/**
	 * Zero until setLastMessageTime is called; the unit is whatever the caller supplies.
	 */
	private long mLastMessageTime = 0L;
	
	public void setUnReadMessageCount(int count)
	{
		mUnReadMessageCount = count;
	}
	
	public int getUnReadMessageCount()
	{
		return mUnReadMessageCount;
	}
	
	public void setIMUsername(String username)
	{
		mIMUsername = username;
	}
	
	public String getIMUsername()
	{
		return mIMUsername;
	}
	
	public void setUserId(String userId)
	{
		mUserId = userId;
	}
	
	public String getUserId()
	{
		return mUserId;
	}
	
	public void setNickname(String nickname)
	{
		mNickname = nickname;
	}
	
	public String getNickname()
	{
		return mNickname;
	}
	
	public void setLastMessageTime(long messageTime)
	{
		mLastMessageTime = messageTime;
	}
	
	public long getLastMessageTime()
	{
		return mLastMessageTime;
	}
	
	public void setHeadImageUrl(String headImageUrl)
	{
		mHeadImageUrl = headImageUrl;
	}
	
	public String getHeadImageUrl()
	{
		return mHeadImageUrl;
	}
}

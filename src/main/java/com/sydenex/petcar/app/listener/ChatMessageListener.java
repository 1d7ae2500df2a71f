/*
 * Callback contract through which an implementer is handed each new EMMessage from the chat
 * library.
 */
package com.sydenex.petcar.app.listener;

import com.easemob.chat.EMMessage;

public interface ChatMessageListener 
{
	/**
	 * 新消息管理接口
	 * @param message <code>EMMessage</code>
	 */
	public void notifyNewChatMessage(EMMessage message);
}

// Stand-in for the Easemob chat SDK (in-memory chat server replacement): the messages exchanged
// with one peer, in the order they were added.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    EMConversation() {
    }

    public synchronized int getMsgCount() {
        return mMessages.size();
    }

    public synchronized EMMessage getMessage(int position) {
        return mMessages.get(position);
    }

    public synchronized void addMessage(EMMessage message) {
        mMessages.add(message);
    }

    synchronized EMMessage findMessage(String msgId) {
        for (EMMessage message : mMessages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }
}

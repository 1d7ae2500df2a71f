// Stand-in for the Easemob chat SDK: an in-memory chat server replacement. It logs users in, keeps
// one conversation per peer, "sends" messages, and plays the server side (incoming messages and
// dropped connections) for customer service, tests and the start.
package com.easemob.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final EMChatManager sInstance = new EMChatManager();

    private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    /** The logged-in user, or null. */
    private volatile String mCurrentUser;

    public static EMChatManager getInstance() {
        return sInstance;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + EMChat.getInstance().getContext().getPackageName();
    }

    /** Answers on a background thread, like a network call. */
    public void login(final String user, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
                    callback.onError(-1, "user name or password is empty");
                    return;
                }
                mCurrentUser = user;
                callback.onSuccess();
                for (EMConnectionListener listener : mConnectionListeners) {
                    listener.onConnected();
                }
            }
        }).start();
    }

    public void logout() {
        mCurrentUser = null;
    }

    public boolean isConnected() {
        return mCurrentUser != null;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    /** One per peer, created on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = mConversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            mConversations.put(username, conversation);
        }
        return conversation;
    }

    /** A message of any conversation, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : mConversations.values()) {
            EMMessage message = conversation.findMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Delivered on a background thread: SUCCESS while logged in, FAIL otherwise. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    message.status = EMMessage.Status.SUCCESS;
                    callback.onSuccess();
                } else {
                    message.status = EMMessage.Status.FAIL;
                    callback.onError(-2, "not connected to the chat server");
                }
            }
        }).start();
    }

    /**
     * Server side: a message from a peer arrives. It joins that peer's conversation and the
     * new-message broadcast (extras "msgid" and "from") goes out through the app context.
     */
    public void receiveMessage(EMMessage message) {
        getConversation(message.getFrom()).addMessage(message);
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.setPackage(EMChat.getInstance().getContext().getPackageName());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        EMChat.getInstance().sendBroadcast(intent);
    }

    /** Server side: the connection drops (-1014: logged in elsewhere) and the user is logged out. */
    public void disconnect(int error) {
        mCurrentUser = null;
        for (EMConnectionListener listener : mConnectionListeners) {
            listener.onDisconnected(error);
        }
    }
}

// Stand-in for the Easemob chat SDK (in-memory chat server replacement): one chat message with a
// unique id, a body, string attributes, sender, receiver and time.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type { TXT, IMAGE, VOICE, LOCATION, FILE, VIDEO }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public Direct direct;
    /** Set by the sending thread, read by the UI. */
    public volatile Status status;

    private final Type mType;
    private final String mMsgId = UUID.randomUUID().toString();
    private MessageBody mBody;
    private final Map<String, String> mAttributes = new HashMap<String, String>();
    private String mFrom;
    private String mTo;
    private long mMsgTime = System.currentTimeMillis();

    private EMMessage(Type type, Direct direct, Status status) {
        mType = type;
        this.direct = direct;
        this.status = status;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND, Status.CREATE);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE, Status.SUCCESS);
    }

    public Type getType() {
        return mType;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void addBody(MessageBody body) {
        mBody = body;
    }

    public MessageBody getBody() {
        return mBody;
    }

    public synchronized void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        String value = mAttributes.get(key);
        return value == null ? defaultValue : value;
    }

    /** True when the attribute holds "true". */
    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        String value = mAttributes.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setReceipt(String to) {
        mTo = to;
    }

    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }
}

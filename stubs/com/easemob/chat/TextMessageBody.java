// Stand-in for the Easemob chat SDK (in-memory chat server replacement): a text message's content.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String mMessage;

    public TextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}

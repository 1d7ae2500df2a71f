// Stand-in for the Xiaomi push SDK: a pass-through message pushed to the app.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String mContent;

    MiPushMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}

// Stand-in for the Xiaomi push SDK (plain): plays the push service on this machine, handing the
// app's receiver a new registration id or a pushed message by broadcast; nothing leaves the machine.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    /** Registers this app: its receiver gets a "register" result with a new registration id. */
    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", COMMAND_REGISTER);
        intent.putExtra("result_code", 0L);
        intent.putExtra("args", UUID.randomUUID().toString().replace("-", ""));
        context.sendBroadcast(intent);
    }

    /** Server side: pushes a pass-through message with this content to the app's receiver. */
    public static void deliverMessage(Context context, String content) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }
}

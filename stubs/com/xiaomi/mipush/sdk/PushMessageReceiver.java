// Stand-in for the Xiaomi push SDK: the app's push receiver base; it turns the push service's
// broadcasts into a command result or a pass-through message.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("command")) {
            onReceiveRegisterResult(context, new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getLongExtra("result_code", -1L), intent.getStringExtra("args")));
        } else if (intent.hasExtra("content")) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra("content")));
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}

/*
 * Handles two push callbacks. After a successful register command, the first argument is stored as
 * the global device id and a task is started to upload it. A pass-through message's content is
 * posted to the application's handler, and the nested MyMessageHandler shows such text as a toast.
 */
package com.sydenex.petcar.app.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sydenex.petcar.app.PetCarApplication;
import com.sydenex.petcar.app.task.UpdatePushDeviceTask;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Push messages: the registration id is kept and uploaded; a pass-through message is shown as a
 * toast through the application's handler.
 */
public class XiaoMiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        // Every check must hold: a failed or non-register result, or empty arguments, leaves the
        // stored id unchanged and uploads nothing.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())
                && message.getResultCode() == 0 && arguments != null && !arguments.isEmpty()) {
            PetCarApplication.gDeviceId = arguments.get(0);
            new UpdatePushDeviceTask(context, PetCarApplication.gDeviceId).start();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Message.obtain takes a message from the system pool; only obj is filled, and the handler
        // turns it into text with String.valueOf.
        Message msg = Message.obtain();
        msg.obj = message.getContent();
        PetCarApplication.getHandler().sendMessage(msg);
    }

    /**
     * Shows each message's text (its obj) as a toast.
     */
    public static class MyMessageHandler extends Handler {

        private Context mContext = null;

        public MyMessageHandler(Context context) {
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(mContext, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Signs up, connects to the chat service, and then tests the rows of the settings screen in turn.
 * The update row, after the server reports version 1.3.0, must show a dialog whose confirm button
 * opens the download URL. The share row must start a chooser that wraps a plain-text send intent.
 * The Weibo row must start authorization; a result carrying a token and uid must lead to the
 * server receiving `/user/addAttention`. Logout must clear the login, disconnect the chat and
 * finish the screen.
 */
package com.sydenex.petcar.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.personal.SettingActivity;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void settingRows() {
        signUp(newPhone(), "secret1");
        // The chat connection is made first so the logout check at the end can show that logout
        // disconnects it.
        EaseMobHelper.getInstance().loginEasemob();
        waitFor(() -> EMChatManager.getInstance().isConnected());
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity screen = shadowOf(a);

        // The server has a newer version: its dialog opens the download URL.
        a.findViewById(R.id.update_rl).performClick();
        // The version check runs asynchronously, so this polls until the dialog carries the
        // server's message.
        waitFor(() -> "发现新版本1.3.0，是否前往下载？".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.custom_dialog_message)).getText().toString()));
        // `btn2` is the dialog's confirm button; it starts the view intent read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn2).performClick();
        Intent download = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(System.getProperty("petcar.host") + "/download/petcar-1.3.0.apk",
                download.getDataString());

        a.findViewById(R.id.share_rl).performClick();
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in `EXTRA_INTENT`.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("宠物洗澡"));

        a.findViewById(R.id.weibo_rl).performClick();
        ShadowActivity.IntentForResult auth = screen.getNextStartedActivityForResult();
        assertEquals("com.sina.weibo.action.AUTHORIZE", auth.intent.getAction());
        // The OK result carries an access token and uid, as the authorizing app would return them.
        screen.receiveResult(auth.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "tok").putExtra("uid", "5001"));
        // The follow request is sent in the background, so this waits until the server has seen
        // it.
        waitFor(() -> served("/user/addAttention"));

        a.findViewById(R.id.logout_rl).performClick();
        assertFalse(LoginHelper.getInstance().isLogin());
        assertFalse(EMChatManager.getInstance().isConnected());
        assertTrue(a.isFinishing());
    }
}

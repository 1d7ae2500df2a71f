package com.sydenex.petcar.app;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.personal.SettingActivity;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void settingRows() {
        signUp(newPhone(), "secret1");
        EaseMobHelper.getInstance().loginEasemob();
        waitFor(() -> EMChatManager.getInstance().isConnected());
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowActivity screen = shadowOf(a);

        // The app is at the server's latest version: no download dialog, only the message.
        assertEquals("已是最新版本", AccountTest.tap(a, R.id.update_rl));

        a.findViewById(R.id.share_rl).performClick();
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("宠物洗澡"));

        a.findViewById(R.id.weibo_rl).performClick();
        ShadowActivity.IntentForResult auth = screen.getNextStartedActivityForResult();
        assertEquals("com.sina.weibo.action.AUTHORIZE", auth.intent.getAction());
        screen.receiveResult(auth.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "tok").putExtra("uid", "5001"));
        waitFor(() -> served("/user/addAttention"));

        a.findViewById(R.id.logout_rl).performClick();
        assertFalse(LoginHelper.getInstance().isLogin());
        assertFalse(EMChatManager.getInstance().isConnected());
        assertTrue(a.isFinishing());
    }
}

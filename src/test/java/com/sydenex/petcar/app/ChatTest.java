/*
 * Robolectric tests of the main page's chat: a guest's chat login and its retries, sending text,
 * photos and stickers, receiving replies, resending failed messages, voice-recording gestures, the
 * login-conflict dialog and ChatAdapter's row types. Most tests start from chatPage(), which logs
 * the chat client out, sets up MainPageActivity and waits until the client reports a connection.
 * All of them then work on the conversation with Constant.CHAT_TO. Each test notes the
 * conversation's message count before acting and addresses its new messages and rows by that
 * index, so messages left by earlier tests do not disturb it. Results from other threads are
 * awaited with waitFor, and work posted to the main thread is run by idling the main looper.
 */
package com.sydenex.petcar.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.sydenex.car.mylibrary.bitmap.StorageHelper;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.MainPageActivity;
import com.sydenex.petcar.app.adapter.ChatAdapter;
import com.sydenex.petcar.app.controller.ChatInputController;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.helper.PreferencesHelper;
import com.sydenex.petcar.app.utils.Constant;
import com.ywqc.show.core.StickerInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {

    /**
     * Polled by waitFor after each login to tell when the chat client has connected.
     */
    private static boolean connected() {
        return EMChatManager.getInstance().isConnected();
    }

    /**
     * The one conversation every test reads and writes: the one with Constant.CHAT_TO.
     */
    private static EMConversation conversation() {
        return EMChatManager.getInstance().getConversation(Constant.CHAT_TO);
    }

    /** The main page of a guest, once its chat login went through. */
    private static ActivityController<MainPageActivity> chatPage() {
        // Logging out first makes the page's setup run a fresh chat login, so the wait below sees
        // that login connect rather than a session left by an earlier test.
        EaseMobHelper.getInstance().loginout();
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class).setup();
        waitFor(ChatTest::connected);
        return page;
    }

    @Test
    public void guestGetsChatAccountAndRetryLogsInAgain() throws Exception {
        ActivityController<MainPageActivity> page = chatPage();
        // The guest's chat id is read from the user info stored by the page's login; the next
        // three checks tie that id to the server call, the client's current user and the saved
        // preferences.
        String im = LoginHelper.getInstance().getUserInfo().getImid();
        assertTrue(served("/getImOnNotLogin"));
        assertEquals(im, EMChatManager.getInstance().getCurrentUser());
        assertEquals(im, PreferencesHelper.getInstance().getUserInfo().getImid());
        // the retry round 20 s later logs in with the saved credentials
        EaseMobHelper.getInstance().loginout();
        // Idling twenty seconds of main-looper time runs the delayed retry round at once, without
        // a real wait.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitFor(ChatTest::connected);
        assertEquals(im, EMChatManager.getInstance().getCurrentUser());

        // a round that finds no credentials asks for them once
        LoginHelper.getInstance().loginOut();
        // Pausing and resuming the page starts another login round. With the user logged out it
        // must fetch a new chat id, and the wait checks that the id differs from the first and is
        // the one now connected.
        page.pause().resume();
        waitFor(() -> {
            String id = LoginHelper.getInstance().getUserInfo().getImid();
            return id != null && !id.equals(im) && id.equals(EMChatManager.getInstance().getCurrentUser());
        });
        // Both logins are cleared again before the next twenty-second retry, so that round fetches
        // credentials too. The server call is then expected three times in all: the first setup,
        // the resume and this retry.
        LoginHelper.getInstance().loginOut();
        EaseMobHelper.getInstance().loginout();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitFor(ChatTest::connected);
        // The short sleep gives any further request time to arrive before the call count is
        // checked.
        Thread.sleep(500);
        assertEquals(3, servedTimes("/getImOnNotLogin"));
    }

    @Test
    public void sendTextShowsSendingThenSent() {
        MainPageActivity page = chatPage().get();
        ListView list = page.findViewById(R.id.chat_message_lv);
        EditText input = page.findViewById(R.id.text_input_et);
        View send = page.findViewById(R.id.send_tv);
        // Index of the first message this test adds; earlier tests may already have left messages
        // in the conversation.
        int count = conversation().getMsgCount();
        // Tapping send with an empty input adds no message.
        send.performClick();
        assertEquals(count, conversation().getMsgCount());
        input.setText("洗澡多少钱");
        send.performClick();
        // A sent message clears the input box.
        assertEquals("", input.getText().toString());
        EMMessage sent = conversation().getMessage(count);
        assertEquals("洗澡多少钱", ((TextMessageBody) sent.getBody()).getMessage());
        // Each check builds the row afresh with getView, so it shows the message's status at that
        // moment.
        View row = list.getAdapter().getView(count, null, list);
        assertEquals("洗澡多少钱", ((TextView) row.findViewById(R.id.sender_text)).getText().toString());
        // While the message is in flight its row shows the progress bar. Once the send succeeds,
        // both the bar and the failure icon are gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.sending_bar).getVisibility());
        waitFor(() -> sent.status == EMMessage.Status.SUCCESS);
        row = list.getAdapter().getView(count, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.sending_bar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.alterIcon).getVisibility());

        // With the chat client logged out, tapping send only shows the connecting toast, and the
        // count stays at one more than before: the earlier message alone.
        EaseMobHelper.getInstance().loginout();
        input.setText("在吗");
        send.performClick();
        assertEquals("正在连接到聊天服务器，请稍候再试...", ShadowToast.getTextOfLatestToast());
        assertEquals(count + 1, conversation().getMsgCount());
    }

    private static EMMessage reply(String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setFrom(Constant.CHAT_TO);
        return message;
    }

    @Test
    public void receivedMessageRefreshesChatOrNotifiesWhenHidden() {
        ActivityController<MainPageActivity> page = chatPage();
        ListAdapter adapter = ((ListView) page.get().findViewById(R.id.chat_message_lv)).getAdapter();
        // One-element array so the anonymous observer can set a flag that the test reads.
        boolean[] changed = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        EMMessage reply = reply("您好，请问有什么可以帮您？");
        // receiveMessage feeds the reply in as if it came from the server; idling the looper runs
        // the UI work it posts.
        EMChatManager.getInstance().receiveMessage(reply);
        ShadowLooper.idleMainLooper();
        assertTrue(changed[0]);
        // While the page is visible, the reply becomes the adapter's last item and no notification
        // is posted.
        assertSame(reply, adapter.getItem(adapter.getCount() - 1));
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(notifications).size());

        // Once the page is paused, a reply leaves the list untouched. Instead a notification with
        // id 1 carries the message text.
        page.pause();
        changed[0] = false;
        EMChatManager.getInstance().receiveMessage(reply("订单已确认"));
        ShadowLooper.idleMainLooper();
        assertFalse(changed[0]);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("订单已确认", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Resuming the page clears the notification.
        page.resume();
        assertEquals(0, shadowOf(notifications).size());
    }

    /** Camera and gallery photos are scaled to fit 320x320 and sent; the photo is drawn. */
    @Test
    public void photoIsScaledSentAndDrawn() throws Exception {
        MainPageActivity page = chatPage().get();
        ListView list = page.findViewById(R.id.chat_message_lv);
        int count = conversation().getMsgCount();
        // The more-types button opens the panel that holds the camera and gallery buttons.
        page.findViewById(R.id.more_message_type_iv).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.more_message_layout).getVisibility());
        page.findViewById(R.id.take_photo_iv).performClick();
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // takePhoto supplies a 640x480 picture for the camera intent before the result is
        // delivered.
        takePhoto(page, camera, 640, 480);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        EMMessage shot = conversation().getMessage(count);
        assertEquals(EMMessage.Type.IMAGE, shot.getType());
        Bitmap scaled = BitmapFactory.decodeFile(((ImageMessageBody) shot.getBody()).getLocalUrl());
        // Fitting 640x480 into 320x320 halves both sides: width 640/2 = 320 and height 480/2 =
        // 240, keeping the 4:3 ratio.
        assertEquals(320, scaled.getWidth());
        assertEquals(240, scaled.getHeight());
        // The row's image is set later, so the wait checks the drawable until it is a bitmap of
        // the scaled width.
        ImageView image = list.getAdapter().getView(count, null, list).findViewById(R.id.sender_image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320);

        page.findViewById(R.id.get_image_from_gallery_iv).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery path reads the picked Uri through the content resolver. So a 640x480 PNG is
        // registered as that Uri's stream before the result carrying the Uri is delivered.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The gallery photo becomes the next message, also sent as an image.
        assertEquals(EMMessage.Type.IMAGE, conversation().getMessage(count + 1).getType());
    }

    /** A sticker goes as an image, or as text carrying the emoji attribute when it can't be saved. */
    @Test
    public void stickerIsSentAsImageOrAsEmojiText() {
        MainPageActivity page = chatPage().get();
        int count = conversation().getMsgCount();
        // The emoji button shows the sticker panel; the test takes child 1 to be STICKERS[1].
        page.findViewById(R.id.show_emoji_iv).performClick();
        ViewGroup panel = page.findViewById(R.id.panelEmo);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.getChildAt(0).performClick();
        EMMessage image = conversation().getMessage(count);
        assertEquals(EMMessage.Type.IMAGE, image.getType());
        // The image message points at a non-empty file holding the saved sticker.
        assertTrue(new File(((ImageMessageBody) image.getBody()).getLocalUrl()).length() > 0);

        String id = StickerInfo.STICKERS[1].stickerID();
        // A directory is put where StorageHelper places sticker 1's file, so saving it fails and
        // the tap below must fall back to text. The file is deleted first so that mkdirs can
        // succeed even if an earlier run left a file there.
        File blocked = new File(StorageHelper.getInstance().getUrlFilePath(4, id));
        blocked.delete();
        assertTrue(blocked.mkdirs());
        panel.getChildAt(1).performClick();
        EMMessage text = conversation().getMessage(count + 1);
        assertEquals(EMMessage.Type.TXT, text.getType());
        // The fallback text message carries the sticker id in its EMOJI_MESSAGE attribute.
        assertEquals(id, text.getStringAttribute(ChatInputController.EMOJI_MESSAGE, null));
    }

    /** A failed message is sent again from its row's dialog. */
    @Test
    public void failedMessageIsResentFromItsRow() throws Exception {
        MainPageActivity page = chatPage().get();
        ListView list = page.findViewById(R.id.chat_message_lv);
        int count = conversation().getMsgCount();
        ((EditText) page.findViewById(R.id.text_input_et)).setText("还在吗");
        page.findViewById(R.id.send_tv).performClick();
        EMMessage message = conversation().getMessage(count);
        message.status = EMMessage.Status.FAIL; // the chat server refused it
        View row = list.getAdapter().getView(count, null, list);
        // A failed message's row shows the failure icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.alterIcon).getVisibility());
        // Clicking the row opens the resend dialog; its positive button sends the message again.
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The same row view, not rebound, now shows the progress bar and hides the failure icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.sending_bar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.alterIcon).getVisibility());
        waitFor(() -> message.status == EMMessage.Status.SUCCESS);

        // rows bound again send nothing: neither a failed sticker nor a message on its way
        String id = StickerInfo.STICKERS[0].stickerID();
        EMMessage sticker = EMMessage.createSendMessage(EMMessage.Type.TXT);
        sticker.addBody(new TextMessageBody(id));
        // The EMOJI_MESSAGE attribute marks this text message as a sticker, like the fallback
        // message in the sticker test.
        sticker.setAttribute(ChatAdapter.EMOJI_MESSAGE, id);
        sticker.status = EMMessage.Status.FAIL;
        EMMessage pending = EMMessage.createSendMessage(EMMessage.Type.TXT);
        pending.addBody(new TextMessageBody("在吗"));
        pending.status = EMMessage.Status.INPROGRESS;
        conversation().addMessage(sticker);
        conversation().addMessage(pending);
        // Rows are bound with getView only; any send they started would change the statuses
        // checked below.
        list.getAdapter().getView(count + 1, null, list);
        list.getAdapter().getView(count + 2, null, list);
        assertEquals(EMMessage.Status.FAIL, sticker.status);
        // The sleep gives any send started by binding time to finish before the in-progress status
        // is checked.
        Thread.sleep(500);
        assertEquals(EMMessage.Status.INPROGRESS, pending.status);
    }

    @Test
    public void voiceToggleAndHoldToRecord() {
        // No chat login is needed here; this test drives only the input views.
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View text = page.findViewById(R.id.text_input_et);
        View hold = page.findViewById(R.id.voice_recording_tv);
        page.findViewById(R.id.voice_input_iv).performClick();
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, hold.getVisibility());
        // Idling two seconds runs any delayed work the toggle posted before touches are sent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        View recording = page.findViewById(R.id.chat_voice_hint_layout);
        View cancel = page.findViewById(R.id.chat_voice_hint_cancel_layout);
        // Touches use view coordinates. Pressing at y=500 starts recording and shows the recording
        // hint.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        assertEquals(View.VISIBLE, recording.getVisibility());
        // At y=350 the hint switches to the cancel layout; moving back to y=450 brings the
        // recording hint back.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 350, 0));
        assertEquals(View.GONE, recording.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 450, 0));
        assertEquals(View.VISIBLE, recording.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());
        // Releasing right after pressing leaves a recording too short to send, which the toast
        // reports.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 450, 0));
        assertEquals(View.GONE, recording.getVisibility());
        assertEquals("说话时间太短!", ShadowToast.getTextOfLatestToast());
        // a gesture the system cancels ends the recording
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 500, 0));
        assertEquals(View.GONE, recording.getVisibility());

        // The same button toggles back to the text input.
        page.findViewById(R.id.voice_input_iv).performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, hold.getVisibility());
    }

    @Test
    public void conflictDialogLogsOutOrLogsInAgain() {
        // A signed-up user is logged in for this test, rather than a guest.
        signUp(newPhone(), "123456");
        EaseMobHelper.getInstance().loginout();
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class).setup();
        // A disconnect with code -1 raises no dialog; only -1014, below, does.
        EMChatManager.getInstance().disconnect(-1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        // The client is logged in again by hand and awaited before the next disconnect.
        EaseMobHelper.getInstance().loginEasemob();
        waitFor(ChatTest::connected);

        EMChatManager.getInstance().disconnect(-1014);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog conflict = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录，是否在该设备退出账号？",
                ((TextView) conflict.findViewById(R.id.custom_dialog_message)).getText().toString());
        // btn2 keeps the account here: the client logs in again, which the wait confirms.
        conflict.findViewById(R.id.custom_dialog_btn2).performClick();
        waitFor(ChatTest::connected);

        EMChatManager.getInstance().disconnect(-1014);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A second conflict shows a new dialog rather than the first one again; its btn1 logs the
        // user out.
        assertNotSame(conflict, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn1).performClick();
        assertFalse(LoginHelper.getInstance().isLogin());

        // a destroyed page hears of no conflict
        Dialog last = ShadowDialog.getLatestDialog();
        page.pause().stop().destroy();
        EMChatManager.getInstance().disconnect(-1014);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** ChatAdapter's row types: by message type, direction and the emoji attribute. */
    @Test
    public void chatAdapterRowTypes() {
        MainPageActivity page = chatPage().get();
        ChatAdapter adapter = (ChatAdapter) ((ListView) page.findViewById(R.id.chat_message_lv)).getAdapter();
        String sticker = StickerInfo.STICKERS[0].stickerID();
        // Each entry covers two messages, sent then received. The pairs are text, image, location,
        // voice and text again; the last text pair carries the emoji attribute.
        EMMessage.Type[] types = {EMMessage.Type.TXT, EMMessage.Type.IMAGE, EMMessage.Type.LOCATION,
                EMMessage.Type.VOICE, EMMessage.Type.TXT};
        int count = conversation().getMsgCount();
        for (int i = 0; i < 10; i++) {
            // i/2 picks the type and i%2 the direction, so row type i is expected. For example,
            // i=5 is a received location message and must be row type 5.
            EMMessage.Type type = types[i / 2];
            EMMessage m = i % 2 == 0 ? EMMessage.createSendMessage(type) : EMMessage.createReceiveMessage(type);
            // Every text body holds the sticker id, even in pair 0. Only the attribute added for i
            // >= 8 makes those two rows sticker rows, types 8 and 9.
            m.addBody(type == EMMessage.Type.TXT ? new TextMessageBody(sticker)
                    : type == EMMessage.Type.IMAGE ? new ImageMessageBody(new File("p.jpg"))
                    : type == EMMessage.Type.VOICE ? new VoiceMessageBody(new File("v.amr"), 2)
                    : new LocationMessageBody("北京"));
            if (i >= 8) {
                m.setAttribute(ChatAdapter.EMOJI_MESSAGE, sticker);
            }
            m.status = EMMessage.Status.SUCCESS;
            conversation().addMessage(m);
            assertEquals(i, adapter.getItemViewType(count + i));
        }
        // a voice call and a file have no row type; they take an empty row
        EMMessage call = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        call.addBody(new TextMessageBody("语音通话"));
        call.setAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL, "true");
        conversation().addMessage(call);
        conversation().addMessage(EMMessage.createReceiveMessage(EMMessage.Type.FILE));
        ListView list = page.findViewById(R.id.chat_message_lv);
        for (int i = 10; i < 12; i++) {
            // getItemViewType gives -1 for these messages, yet getView still builds a non-null row
            // for each.
            assertEquals(-1, adapter.getItemViewType(count + i));
            assertNotNull(adapter.getView(count + i, null, list));
        }
    }
}

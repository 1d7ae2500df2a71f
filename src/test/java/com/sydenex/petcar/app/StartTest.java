/*
 * Checks the app's start-up work under Robolectric: the chat receiver registration, loading the
 * stored user's pets from the local database, push registration and showing a push message as a
 * toast. It also checks that the launcher screen stays open for a guest and forwards a signed-up
 * user, and it checks the main page's greeting, service list, drawer and exit dialog. The tests
 * share state through singletons such as LoginHelper and PetCarApplication.gDeviceId.
 */
package com.sydenex.petcar.app;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.MainPageActivity;
import com.sydenex.petcar.app.activity.register.LoginActivity;
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.receiver.ChatMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** At start, the push registration's device id is kept and uploaded. */
    @Test
    public void startRegistersChatReceiverCachesPetsAndRegistersPush() {
        // The application has already run onCreate here, so the receiver must be registered before
        // the test starts anything.
        Application app = (Application) app();
        Intent newMessage = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
        assertTrue(shadowOf(app).getReceiversForIntent(newMessage).contains(ChatMessageReceiver.getInstance()));
        // next start of the app with a pet of the stored user in the local db
        UserModel user = signUp(newPhone(), "123456");
        new PetDBManager().addPet(new PetModel("9001", user.getUid(), "旺财", "", "柯基", "1", "1", "0"));
        // Emptied so that the wait below passes only after the rerun start has stored a new push
        // device id.
        PetCarApplication.gDeviceId = "";
        // Running onCreate again plays the next launch, this time with a signed-up user and a pet
        // row in the database.
        app.onCreate();
        // The pet added above must already be in the logged-in user's info after start.
        assertEquals("旺财", LoginHelper.getInstance().getUserInfo().getPetModels().get(0).getNickname());
        // Push registration finishes asynchronously, so this polls until the id is kept and the
        // upload request has been served.
        waitFor(() -> !PetCarApplication.gDeviceId.isEmpty() && served("/uploadPushDevice"));
        // A push that arrives after start is expected to show its text as the latest toast.
        MiPushClient.deliverMessage(app(), "您的订单已接单");
        waitFor(() -> "您的订单已接单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void launcherIsLoginAndForwardsLoggedInUser() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // With nobody signed in, the login screen starts no activity and stays open.
        LoginActivity guest = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNull(shadowOf(guest).getNextStartedActivity());
        assertFalse(guest.isFinishing());
        signUp(newPhone(), "123456");
        // A second launch after signUp must forward to the main page and finish the login screen.
        LoginActivity user = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        assertTrue(user.isFinishing());
    }

    @Test
    public void mainPageShowsChatAndServicesDrawerAndExitDialog() {
        signUp(newPhone(), "123456");
        // With the chat session logged out, the list is expected to hold exactly one row, the
        // greeting.
        EaseMobHelper.getInstance().loginout();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ListView chat = page.findViewById(R.id.chat_message_lv);
        assertEquals(1, chat.getAdapter().getCount());
        TextView greeting = chat.getAdapter().getView(0, null, chat).findViewById(R.id.recevier_text);
        assertTrue(greeting.getText().toString().startsWith("你好，我是客服小叮"));
        assertEquals(3, ((ListView) page.findViewById(R.id.service_lv)).getAdapter().getCount());

        View drawer = page.findViewById(R.id.navigation_drawer);
        page.findViewById(R.id.menu_rl).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // While the drawer is open, Back closes it instead of asking to exit.
        page.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        // Two taps on the menu button open the drawer and then close it again.
        page.findViewById(R.id.menu_rl).performClick();
        page.findViewById(R.id.menu_rl).performClick();
        assertEquals(View.GONE, drawer.getVisibility());

        // With the drawer closed, Back shows the exit confirmation rather than finishing the page.
        page.onBackPressed();
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("退出叮叮？", ((TextView) exit.findViewById(R.id.custom_dialog_message)).getText().toString());
        TextView cancel = exit.findViewById(R.id.custom_dialog_btn2);
        assertEquals("取消", cancel.getText().toString());
        // Cancel only dismisses the dialog, and the page keeps running.
        cancel.performClick();
        assertFalse(exit.isShowing());
        assertFalse(page.isFinishing());
    }
}

/*
 * Tests the main page's service list and its navigation drawer. `services` first places a real
 * order for a new pet owner so the bath row has an order status. It then checks the row buttons,
 * which screen each row's order button opens, the hide toggle, and hiding the list when the chat
 * is scrolled. `drawer` starts as a guest, then signs up, and uses pause and resume to make the
 * page refresh its header. It then opens each drawer row in turn, checks the hotline dialog, and
 * logs out through the settings screen. `idle` advances the main looper's clock so posted and
 * delayed work runs before each check.
 */
package com.sydenex.petcar.app;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.MainPageActivity;
import com.sydenex.petcar.app.activity.order.BookingBathActivity;
import com.sydenex.petcar.app.activity.order.BookingFosterActivity;
import com.sydenex.petcar.app.activity.address.AddressListActivity;
import com.sydenex.petcar.app.activity.order.OrderListActivity;
import com.sydenex.petcar.app.activity.personal.NoticeActivity;
import com.sydenex.petcar.app.activity.personal.SettingActivity;
import com.sydenex.petcar.app.activity.pet.SelectPetKindActivity;
import com.sydenex.petcar.app.activity.register.VerifiedUserActivity;
import com.sydenex.petcar.app.fragments.NavigationDrawerFragment;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.helper.PreferencesHelper;
import com.sydenex.petcar.app.models.AddressModel;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.task.AddOrderTask;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceDrawerTest extends AppTest {

    private static void idle(int ms) {
        // Runs the main-looper tasks that come due within the given time, advancing the clock so
        // delayed posts and animations finish.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps the service row, then its menu's order button; returns the screen it opens. */
    private static String order(Activity a, ListView services, int position) {
        // `getChildAt` indexes visible children, so it matches the adapter position only while the
        // list is unscrolled.
        ViewGroup row = (ViewGroup) services.getChildAt(position);
        // Child 0 is the row itself; tapping it reveals the menu in child 1, which is asserted
        // visible before it is pressed.
        row.getChildAt(0).performClick();
        assertTrue(row.getChildAt(1).isShown());
        row.getChildAt(1).performClick();
        // The new screen starts after a delay, so 400 ms of idling comes before reading the
        // started intent.
        idle(400);
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        // Null means the button started no screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void services() {
        String phone = newPhone();
        UserModel owner = AccountTest.petOwner(phone);
        HttpTaskResult[] made = new HttpTaskResult[1];
        // The first `#`-separated field is the owner's first pet id; the other fields are passed
        // as given.
        new AddOrderTask(app(), owner.getPetModels().get(0).getId() + "#0#0#1#0#0#0#0",
                new AddressModel("1", owner.getUid(), "幸福路1号", phone), "", false, "明天 10:00",
                r -> made[0] = r).start();
        // The order must exist on the server before the page loads, or the bath row would show no
        // status.
        assertTrue(await(made).getStatus());

        MainPageActivity a = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // The page records bath order type "0" in preferences once it has loaded the order, so
        // this wait means the list data is in.
        waitFor(() -> "0".equals(PreferencesHelper.getInstance().getOrderBathType()));
        idle(100);
        ListView services = a.findViewById(R.id.service_lv);
        // Row 2 is the bath service, the one with the order: its status area shows, booking is
        // enabled and transport is not.
        View bath = services.getChildAt(2);
        assertTrue(bath.findViewById(R.id.item_order_status_rl).isShown());
        assertTrue(bath.findViewById(R.id.order_book_tv).isEnabled());
        assertFalse(bath.findViewById(R.id.order_transport_tv).isEnabled());
        assertFalse(services.getChildAt(1).findViewById(R.id.item_order_status_rl).isShown());
        assertFalse(services.getChildAt(0).findViewById(R.id.item_order_status_rl).isShown());

        assertEquals(BookingFosterActivity.class.getName(), order(a, services, 1));
        assertEquals(BookingBathActivity.class.getName(), order(a, services, 2));
        // Row 0 opens nothing; it only shows the "service not offered" toast checked next.
        assertEquals(null, order(a, services, 0));
        assertEquals("暂未提供该服务", ShadowToast.getTextOfLatestToast());

        // The icon toggles the list; 200 ms of idling lets each change settle before the
        // visibility check.
        a.findViewById(R.id.hide_service_iv).performClick();
        idle(200);
        assertEquals(View.GONE, services.getVisibility());
        a.findViewById(R.id.hide_service_iv).performClick();
        idle(200);
        assertEquals(View.VISIBLE, services.getVisibility());

        // Dragging the chat away from its top hides the services; back at the top shows them.
        ListView chat = a.findViewById(R.id.chat_message_lv);
        // `AbsListView` keeps its listener in a private field with no getter, so it is read by
        // reflection and driven directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(chat, "mOnScrollListener");
        // First visible item 3, two visible out of eight, means the chat is away from its top.
        scroll.onScroll(chat, 3, 2, 8);
        scroll.onScrollStateChanged(chat, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        idle(200);
        assertEquals(View.GONE, services.getVisibility());
        // First visible item 0 means the chat is back at its top.
        scroll.onScroll(chat, 0, 2, 8);
        scroll.onScrollStateChanged(chat, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        idle(200);
        assertEquals(View.VISIBLE, services.getVisibility());
    }

    @Test
    public void drawer() throws Exception {
        // The controller is kept so the page can be paused and resumed later to rerun its refresh.
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class);
        MainPageActivity a = page.setup().get();
        // Joining the two texts makes both the nickname and the balance have to be empty.
        assertEquals("", text(a, R.id.nickname_tv) + text(a, R.id.balance_tv)); // a guest's header
        // A guest tapping a drawer row is sent to verification instead.
        a.findViewById(R.id.address_rl).performClick();
        assertEquals(VerifiedUserActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Verified meanwhile: back on the page the drawer shows the user with the server's avatar.
        UserModel u = signUp(newPhone(), "secret1");
        // Pausing and resuming makes the page reload the now logged-in user into the header.
        page.pause().resume();
        assertEquals(u.getNickname(), text(a, R.id.nickname_tv));
        // A zero balance is shown with two decimals.
        assertEquals("账户余额：￥0.00元", text(a, R.id.balance_tv));
        ImageView avatar = a.findViewById(R.id.avatar_iv);
        // The background bitmap is set asynchronously; once it is there, the avatar is expected at
        // 120 pixels wide.
        waitFor(() -> a.findViewById(R.id.background_rl).getBackground() instanceof BitmapDrawable);
        assertEquals(120, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) a.getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        int[] rows = {R.id.address_rl, R.id.order_rl, R.id.notice_rl, R.id.setting_rl, R.id.addpet_rl};
        Class<?>[] opened = {AddressListActivity.class, OrderListActivity.class, NoticeActivity.class,
                SettingActivity.class, SelectPetKindActivity.class};
        // Opening a row closes the drawer, so the menu button reopens it before each row.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(R.id.menu_rl).performClick();
            assertTrue(drawer.isDrawerOpen());
            a.findViewById(rows[i]).performClick();
            assertEquals(opened[i].getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen());
        }
        a.findViewById(R.id.telephone_rl).performClick();
        assertEquals("拨打客服热线：000-00000000", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.custom_dialog_message)).getText().toString());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // 退出登录 in the settings: back on the page the user's header is gone.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.logout_rl)
                .performClick();
        page.pause().resume();
        assertEquals("", text(a, R.id.nickname_tv) + text(a, R.id.balance_tv));
        assertEquals(R.drawable.default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}

/*
 * Robolectric tests of orders: placing bath orders through AddOrderTask, the paged order and
 * notice lists, the order details with pay, cancel and reorder, the online payment page, and the
 * labels and footers each order status maps to. Tests that place orders call
 * BookingTest.signUpWithPet first, because order() reads the user's first pet. The list tests
 * place eleven orders, so the first page holds ten and the load-more footer brings in the
 * eleventh.
 */
package com.sydenex.petcar.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.order.BookingBathActivity;
import com.sydenex.petcar.app.activity.order.OrderDetailsActivity;
import com.sydenex.petcar.app.activity.order.OrderListActivity;
import com.sydenex.petcar.app.activity.order.PayOnlineActivity;
import com.sydenex.petcar.app.activity.personal.NoticeActivity;
import com.sydenex.petcar.app.adapter.OrderAdapter;
import com.sydenex.petcar.app.controller.OrderItemStatusController;
import com.sydenex.petcar.app.controller.details.OrderFooterController;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.AddressModel;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.parser.OrderParser;
import com.sydenex.petcar.app.task.AddOrderTask;
import com.sydenex.petcar.app.utils.view.state.SelectImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sydenex.petcar.app.BookingTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {

    /** Orders a bath for the user's pet through the app's task; returns the server's order. */
    static OrderModel order(boolean online) {
        // One-element array lets the task's callback hand back its result; await waits until it is
        // set.
        HttpTaskResult[] r = new HttpTaskResult[1];
        String pet = LoginHelper.getInstance().getUserInfo().getPetModels().get(0).getId();
        // The pet id leads the '#'-separated string, and the remaining fields are passed as they
        // stand.
        new AddOrderTask(app(), pet + "#0#0#3#0#0#0#0", new AddressModel("0", "", "幸福路1号", "13800000000"),
                "", online, "周一(01.05)9:00-12:00", x -> r[0] = x).start();
        // The task's response data is parsed into the order the server created.
        return new OrderParser(await(r).getData()).doParser();
    }

    static int rows(ListView list) {
        // The list carries header and footer views, so the wrapped adapter's count is the number
        // of order rows alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Pulls the list down far enough to refresh it. */
    static void pull(ListView list) {
        // Presses at y=10, then moves in 50 px steps to y=410, 400 px in all, then lifts; each
        // event's time equals its y.
        for (int y = 10; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 10, 410, 0));
    }

    /** Taps the list's load-more footer. */
    static void moreRows(ListView list) {
        // The footer is the list's last position; find picks out its load-more text view to tap.
        find(list.getAdapter().getView(list.getCount() - 1, null, list), "查看更多").performClick();
    }

    static Intent started(Activity a, Class<?> type) {
        // Asserts that the next started activity has the expected class, and returns its intent so
        // a test can build that activity from it.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void listsOrdersAndShowsDetails() {
        BookingTest.signUpWithPet();
        // Only the last of the eleven orders is paid online; the details opened from the first row
        // expect pay method 1, so that row must show this order.
        for (int i = 0; i < 11; i++) {
            order(i == 10);
        }
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.notice_list);
        // The first page holds ten rows.
        waitFor(() -> rows(list) == 10);
        moreRows(list);
        pull(list); // while page 2 is on its way: it is still added
        waitFor(() -> rows(list) == 11);
        // A refresh with no load under way resets the list to the first page of ten.
        pull(list);
        waitFor(() -> rows(list) == 10);
        // Position 0 is the header, so position 1 is the first order; subtracting the first
        // visible position turns it into a child index.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("洗澡订单", ((TextView) row.findViewById(R.id.type)).getText().toString());
        row.performClick();

        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class,
                started(a, OrderDetailsActivity.class)).setup().get();
        OrderModel order = (OrderModel) d.getIntent().getSerializableExtra("key_order_model");
        assertEquals("1", order.getPayMethod());
        View page = d.getWindow().getDecorView();
        // Both totals come to 80.00 for the bath ordered above.
        assertTrue(find(page, "总计：80.00") != null && find(page, "￥80.00") != null);
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_back_order).getVisibility());
        // Tapping the status text moves the detail pager to its second page.
        d.findViewById(R.id.order_statu_text).performClick();
        assertEquals(1, ((ViewPager) d.findViewById(R.id.detail_pager)).getCurrentItem());
        assertTrue(find(page, "订单编号:" + order.getNumber()) != null && find(page, "订单已提交") != null);
        assertEquals("您的订单还未付款,长按取消按钮继续付款", text(d, R.id.order_hint));
        // On an unpaid online order, a long press on cancel opens payment for the same order; a
        // plain click cancels it.
        d.findViewById(R.id.cancel_order).performLongClick();
        assertEquals(order.getId(), ((OrderModel) started(d, PayOnlineActivity.class)
                .getSerializableExtra("key_order_model")).getId());
        d.findViewById(R.id.cancel_order).performClick();
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您的订单已经成功取消", text(d, R.id.order_hint));
        // A cancelled order hides the cancel button; reorder opens the booking page.
        assertEquals(View.GONE, d.findViewById(R.id.cancel_order).getVisibility());
        d.findViewById(R.id.re_order).performClick();
        started(d, BookingBathActivity.class);
    }

    @Test
    public void listsNotices() {
        BookingTest.signUpWithPet();
        for (int i = 0; i < 11; i++) {
            order(false);
        }
        NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = a.findViewById(R.id.notice_list);
        waitFor(() -> rows(list) == 10);
        moreRows(list);
        waitFor(() -> rows(list) == 11);
        View row = list.getChildAt(1);
        assertEquals("订单已提交", ((TextView) row.findViewById(R.id.notice_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.notice_description)).getText().toString().contains("合计￥80.00"));
        assertTrue(((TextView) row.findViewById(R.id.notice_time)).getText().toString()
                .matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void paysOnlineUnpaid() {
        // Without an order extra, the payment page finishes at once.
        assertTrue(Robolectric.buildActivity(PayOnlineActivity.class).setup().get().isFinishing());
        BookingTest.signUpWithPet();
        PayOnlineActivity p = Robolectric.buildActivity(PayOnlineActivity.class, new Intent()
                .putExtra("key_order_model", order(true))).setup().get();
        assertEquals("￥80.00", text(p, R.id.pay_coast_1));
        assertEquals("￥80.00", text(p, R.id.pay_coast_2));
        // alipay_rl is selected from the start. Each following click selects only its own row, and
        // the last step checks that alipay_rl can be selected again.
        int[] rows = {R.id.alipay_rl, R.id.weixin_rl, R.id.balance_rl, R.id.alipay_rl};
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) {
                p.findViewById(rows[i]).performClick();
            }
            // Each step compares the three checked states with a list holding true only for
            // rows[i].
            assertEquals(Arrays.asList(rows[i] == R.id.alipay_rl, rows[i] == R.id.weixin_rl, rows[i] == R.id.balance_rl),
                    Arrays.asList(((SelectImageView) p.findViewById(R.id.pay_alipay)).get(),
                            ((SelectImageView) p.findViewById(R.id.pay_weixin)).get(),
                            ((SelectImageView) p.findViewById(R.id.pay_balance)).get()));
        }
        p.findViewById(R.id.btn_sure).performClick();
        assertEquals("支付功能正在开发中...", ShadowToast.getTextOfLatestToast());
        // Confirming shows the in-development toast, and the petcar_dev log records a pay-finish
        // callback with errCode -1.
        assertTrue(ShadowLog.getLogsForTag("petcar_dev").stream()
                .anyMatch(l -> l.msg.equals("onPayFinish, errCode = -1")));
    }

    static OrderModel model(String status, String pay, String start, String created) {
        // Only status, pay method, start time and creation time vary; note the constructor takes
        // pay before status.
        return new OrderModel("1", "1", "n", "t", "a", "", "1.00", pay, status, start, "t", created);
    }

    @Test
    public void orderRowLabels() {
        OrderAdapter adapter = new OrderAdapter(app());
        // Seven statuses, where null is labelled like "0", each crossed with three creation times:
        // 10 digits, 9 digits and null.
        String[] statuses = {"0", "1", "2", "3", "4", "5", null};
        String[] labels = {"订单已提交", "订单已付款", "订单已确认", "订单正在配送", "订单已完成", "订单已取消", "订单已提交"};
        String[] times = {"1410333283", "141033328", null};
        List<OrderModel> list = new ArrayList<>();
        for (String s : statuses) {
            for (String t : times) {
                list.add(model(s, "0", "0", t));
            }
        }
        adapter.setDataList(list);
        for (int i = 0; i < list.size(); i++) {
            String shown = ((TextView) adapter.getView(i, null, null).findViewById(R.id.status)).getText().toString();
            // Row i has status i/3 and time i%3. Only the 10-digit time adds a date, matched over
            // three adjacent days so the check holds in any time zone. Every label ends in three
            // spaces.
            String label = labels[i / 3] + "   ";
            assertTrue(shown, i % 3 == 0 ? shown.matches(label + "2014-09-(09|10|11) \\d\\d:\\d\\d") : shown.equals(label));
        }
    }

    @Test
    public void footerFollowsStatus() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis() / 1000;
        // Each case is status, the value used for pay method and start time, and the expected
        // hint. For status 3 that value is a start time in seconds before now: 3900 s = 65 min,
        // shown as 1 hour 5 minutes, and 300 s as 5 minutes.
        String[][] cases = {{"0", "0", "您的订单已经提交成功"}, {"0", "1", "您的订单还未付款,长按取消按钮继续付款"},
                {"1", "1", "您的订单已经成功提交"}, {"2", "0", "您的订单已经成功被确认"},
                {"3", String.valueOf(now - 3900), "您的订单正在配送，已等待1小时5分钟"},
                {"3", String.valueOf(now - 300), "您的订单正在配送，已等待5分钟"},
                {"4", "0", "您的订单已经完成"}, {"5", "0", "您的订单已经成功取消"}};
        for (String[] c : cases) {
            View root = LayoutInflater.from(act).inflate(R.layout.activity_order_details, null);
            // Only "0" and "1" sort below "2", so only those statuses keep the cancel button; the
            // rest show reorder.
            boolean open = c[0].compareTo("2") < 0;
            OrderFooterController footer = new OrderFooterController(act, root, model(c[0], c[1], c[1], "0"));
            footer.updateFooter(true);
            TextView hint = root.findViewById(R.id.order_hint);
            assertEquals(c[2], hint.getText().toString());
            assertEquals(View.GONE, root.findViewById(R.id.btn_back_order).getVisibility());
            assertEquals(open ? View.VISIBLE : View.GONE, root.findViewById(R.id.cancel_order).getVisibility());
            assertEquals(open ? View.GONE : View.VISIBLE, root.findViewById(R.id.re_order).getVisibility());
            root.findViewById(R.id.cancel_order).performLongClick();
            // Only status 0 with pay method 1 opens payment on a long press.
            assertEquals(c[0].equals("0") && c[1].equals("1"), shadowOf(act).getNextStartedActivity() != null);
            // updateFooter(false) hides the status block and shows the back button instead.
            footer.updateFooter(false);
            assertEquals(View.GONE, root.findViewById(R.id.order_status_rl).getVisibility());
            assertEquals(View.VISIBLE, root.findViewById(R.id.btn_back_order).getVisibility());
        }
        View root = LayoutInflater.from(act).inflate(R.layout.activity_order_details, null);
        ((TextView) root.findViewById(R.id.order_hint)).setText("x");
        // An unknown status leaves the hint text as it was.
        new OrderFooterController(act, root, model("9", "0", "0", "0")).updateFooter(true);
        assertEquals("x", ((TextView) root.findViewById(R.id.order_hint)).getText().toString());
    }

    @Test
    public void serviceRowStages() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(act).inflate(R.layout.adapter_service, null);
        OrderItemStatusController c = new OrderItemStatusController(act, root);
        View row = root.findViewById(R.id.item_order_status_rl);
        // The status row stays hidden until a type is set.
        assertEquals(View.GONE, row.getVisibility());
        int[] texts = {R.id.order_book_tv, R.id.order_transport_tv, R.id.order_doing_tv, R.id.order_done_tv};
        int[] arrows = {R.id.arraw_booking, R.id.arraw_transprot, R.id.arraw_doing};
        String[] types = {"0", "2", "3", "1"};
        // types and lit are read together: type 0 lights one stage, 2 lights two, 3 lights three,
        // and 1 hides the row.
        int[] lit = {1, 2, 3, 0};
        for (int i = 0; i < types.length; i++) {
            c.setType(types[i]);
            assertEquals(lit[i] > 0 ? View.VISIBLE : View.GONE, row.getVisibility());
            for (int j = 0; j < 4 && lit[i] > 0; j++) {
                // The first lit text views are enabled, and the lit-1 arrows between them use the
                // "on" drawable.
                assertEquals(j < lit[i], root.findViewById(texts[j]).isEnabled());
            }
            for (int j = 0; j < 3 && lit[i] > 0; j++) {
                assertEquals(j < lit[i] - 1 ? R.drawable.state_arrow_on : R.drawable.state_arrow_off,
                        shadowOf(((android.widget.ImageView) root.findViewById(arrows[j])).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void payLabels() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(act).inflate(R.layout.activity_order_details, null);
        // The order is null, since only the id-to-label lookup is used.
        OrderFooterController c = new OrderFooterController(act, root, null);
        String[] ids = {"0", "1", "2", "3", "4"};
        String[] labels = {"上门支付", "支付宝支付", "微信支付", "余额支付", "在线支付"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], c.getPayMehodById(ids[i]));
        }
    }
}

/*
 * Books bath and foster orders through their pages. Helpers create a user with one pet, find text
 * views by their text, tap submit and read its toast, confirm picker dialogs, and fill time and
 * address. They feed an address back as if the address list had returned it. Each booking test
 * works through the validation toasts in the order the page checks them, then submits and compares
 * the order passed to OrderDetailsActivity. A third test checks how remark tags toggle in the
 * remark text.
 */
package com.sydenex.petcar.app;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.order.BookingBathActivity;
import com.sydenex.petcar.app.activity.order.BookingFosterActivity;
import com.sydenex.petcar.app.activity.order.OrderDetailsActivity;
import com.sydenex.petcar.app.activity.order.RemarkActivity;
import com.sydenex.petcar.app.activity.pet.SelectPetKindActivity;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.AddressModel;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.models.OrderPetModel;
import com.sydenex.petcar.app.models.PetVarietyModel;
import com.sydenex.petcar.app.parser.PetParser;
import com.sydenex.petcar.app.task.AddPetTask;
import com.sydenex.petcar.app.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTest {

    /** A new user with one pet added through the app's task, as the pet pages do. */
    static void signUpWithPet() {
        signUp(newPhone(), "123456");
        HttpTaskResult[] r = new HttpTaskResult[1];
        new AddPetTask(app(), "旺财", Constant.SEX.MALE, 1400000000L,
                new PetVarietyModel("1", "1", "泰迪", ""), "", x -> r[0] = x).start();
        // Unlike petOwner, the pet goes into LoginHelper's user, which is where the booking pages
        // read the pet list from.
        LoginHelper.getInstance().addPetModel(new PetParser(await(r).getData()).doParser());
    }

    /** A visible text view under root showing exactly text, or null. */
    static View find(View root, String text) {
        // Only the match itself must be visible. Children of a hidden group are still searched,
        // and the first match in pre-order wins.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps "submit" past the toast throttle and returns the toast it shows. */
    static String sure(Activity a) {
        // There is no toast reset here, so if the click shows no toast, the returned text is the
        // one left from earlier.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        a.findViewById(R.id.btn_sure).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Confirms the picker dialog on screen. */
    static void confirm() {
        // Takes whatever value the picker currently shows, without moving it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn2).performClick();
    }

    /** Picks the time and an address from the address list. */
    static void timeAndAddress(Activity a) {
        a.findViewById(R.id.order_item_time).performClick();
        confirm();
        a.findViewById(R.id.order_item_address).performClick();
        // The address list is never built. receiveResult hands back a made-up address under
        // "key_return_address" with request code 10000, as that page would.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10000, r.requestCode);
        assertTrue(r.intent.getBooleanExtra("key_select_flag", false));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("key_return_address",
                new AddressModel("9", LoginHelper.getInstance().getUserInfo().getUid(), "幸福路1号", "13800000000")));
        assertEquals("幸福路1号", text(a, R.id.address_tv));
    }

    /** Submits and returns the order handed to the started OrderDetailsActivity. */
    static OrderModel submit(Activity a) {
        a.findViewById(R.id.btn_sure).performClick();
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        return (OrderModel) next.getSerializableExtra("key_order_model");
    }

    @Test
    public void booksBath() {
        signUpWithPet();
        BookingBathActivity a = Robolectric.buildActivity(BookingBathActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.pet_list);
        // Two entries: the user's one pet, and at position 1 an entry that opens
        // SelectPetKindActivity.
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals(SelectPetKindActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请选择宠物...", sure(a));
        View weights = a.findViewById(R.id.pet_weight_rl);
        // Each tap toggles the pet. After two taps the weight panel is gone, and after a third it
        // shows.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        assertEquals(View.GONE, weights.getVisibility());
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, weights.getVisibility());
        ListView weightList = a.findViewById(R.id.avatar_list);
        // The click is retried inside the wait because the weight rows may not be attached yet; it
        // stops once a dialog appears.
        waitFor(() -> {
            weightList.getChildAt(0).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        confirm();
        assertEquals("请输入时间...", sure(a));
        a.findViewById(R.id.order_item_time).performClick();
        confirm();
        String time = text(a, R.id.time);
        // The toast sure returns may be stale here, so the test waits until the address prompt
        // appears.
        sure(a);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("请输入地址"));
        timeAndAddress(a);

        a.findViewById(R.id.order_item_remark).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The remark page uses request code 10001, and its result is fed back by hand.
        assertEquals(10001, r.requestCode);
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, r.intent).setup().get();
        waitFor(() -> find(remark.getWindow().getDecorView(), "怕水") != null);
        find(remark.getWindow().getDecorView(), "怕水").performClick();
        remark.findViewById(R.id.btn_right).performClick();
        shadowOf(a).receiveResult(r.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        // A chosen tag is written followed by ";".
        assertEquals("怕水;", text(a, R.id.remark));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        a.findViewById(R.id.pay_yes_rl).performClick();
        // The online-payment option only shows a toast, leaving the pay method at 0.
        assertEquals("暂不支持在线支付...", ShadowToast.getTextOfLatestToast());

        OrderModel order = submit(a);
        OrderPetModel pet = order.getPetList().get(0);
        // The fields are joined into one string, so a mismatch shows them all. Example: the 3-8 KG
        // weight gives 60.00.
        assertEquals("旺财 小型（3-8KG） 60.00 0 幸福路1号 " + time, pet.getNickname() + " " + pet.getWeightLabel()
                + " " + order.getTotalPrice() + " " + order.getPayMethod() + " " + order.getAddress() + " " + order.getOrderTime());
    }

    @Test
    public void booksFoster() {
        signUpWithPet();
        BookingFosterActivity a = Robolectric.buildActivity(BookingFosterActivity.class).setup().get();
        ((GridView) a.findViewById(R.id.pet_list)).performItemClick(null, 0, 0);
        assertEquals("请输入寄养天数...", sure(a));
        a.findViewById(R.id.order_item_day).performClick();
        ShadowLooper.idleMainLooper();
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.picker_weight);
        // Dragging up by a fifth of the picker's height moves it on by one value, which gives
        // "3天".
        float y = picker.getHeight() / 2f;
        float step = picker.getHeight() / 5f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 10, y - step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, y - step, 0));
        confirm();
        assertEquals("3天", text(a, R.id.day));
        assertEquals("请选择餐食...", sure(a));
        a.findViewById(R.id.order_item_food).performClick();
        confirm();
        assertEquals("请选择宠物寄养房间...", sure(a));
        a.findViewById(R.id.order_item_room).performClick();
        confirm();
        assertEquals("请输入时间...", sure(a));
        timeAndAddress(a);
        // a long press edits the picked address, and the order takes the edited one
        a.findViewById(R.id.order_item_address).performLongClick();
        type(a, R.id.address_et, "幸福路3号");
        a.findViewById(R.id.address_et).clearFocus();
        assertEquals("幸福路3号", text(a, R.id.address_tv));

        OrderModel order = submit(a);
        OrderPetModel pet = order.getPetList().get(0);
        // Three days with food 1 and room 2 give a total of 270.00, and the order carries the
        // edited address.
        assertEquals("寄养订单 3 1 2 270.00 幸福路3号", order.getOrderType() + " " + pet.getFoster() + " "
                + pet.getFood() + " " + pet.getRoom() + " " + order.getTotalPrice() + " " + order.getAddress());
    }

    /** On a wide screen every tag shows, five to a row at most. */
    @Test
    @Config(qualifiers = "w1280dp")
    public void remarkTagsToggle() {
        // Opened with "key_order_remark" set to "a", the page starts with that text in the field.
        RemarkActivity r = Robolectric.buildActivity(RemarkActivity.class,
                new Intent().putExtra("key_order_remark", "a")).setup().get();
        EditText et = r.findViewById(R.id.remark);
        assertEquals("a", et.getText().toString());
        View root = r.getWindow().getDecorView();
        waitFor(() -> find(root, "胆小") != null);
        assertTrue(find(root, "请提前电话联系") != null);
        // Each case is start text, tag tapped and expected text. A tag already present as a whole
        // "tag;" entry is removed. Otherwise it is appended, with a ";" added before it when the
        // text doesn't end in one, so "a" gives "a;怕水;". "怕水水;" holds no whole "怕水;" entry, so the
        // tag is appended.
        String[][] cases = {{"", "怕水", "怕水;"}, {"a", "怕水", "a;怕水;"}, {"a;", "胆小", "a;胆小;"},
                {"怕水;胆小;", "怕水", "胆小;"}, {"a;怕水;b;", "怕水", "a;b;"}, {"b;胆小;", "胆小", "b;"},
                {"怕水水;", "怕水", "怕水水;怕水;"}};
        for (String[] c : cases) {
            et.setText(c[0]);
            find(root, c[1]).performClick();
            assertEquals(c[2], et.getText().toString());
        }
        et.setText("");
        // An empty remark is refused on submit, and the page stays open.
        r.findViewById(R.id.btn_right).performClick();
        assertEquals("请填写备注...", ShadowToast.getTextOfLatestToast());
        assertTrue(!r.isFinishing());
    }
}

/*
 * Tests the address book through its activities. The first test starts from an empty list, then
 * adds an address, edits it, picks it for an order and deletes it, checking the list and the
 * server's answers at each step. The second test replaces the geocoder inside LocationHelper and
 * simulates a GPS fix, so "locate me" fills the field from a known address. Typing then lists
 * suggestions only from the located city. Every test signs up a new user first, so the server
 * holds no addresses for it.
 */
package com.sydenex.petcar.app;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.address.AddAddressActivity;
import com.sydenex.petcar.app.activity.address.AddressListActivity;
import com.sydenex.petcar.app.activity.address.EditAddressActivity;
import com.sydenex.petcar.app.helper.LocationHelper;
import com.sydenex.petcar.app.models.AddressModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {

    /**
     * setup drives the activity through create, start and resume before returning it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.address_list);
    }

    /** List, add, edit, delete, and pick an address for an order. */
    @Test
    public void addEditDeleteAndPickAddress() {
        signUp(newPhone(), "123456");
        ActivityController<AddressListActivity> listing =
                Robolectric.buildActivity(AddressListActivity.class).setup();
        AddressListActivity list = listing.get();
        // The empty-state message appears only after the list request comes back, hence the wait.
        waitFor(() -> text(list, R.id.message_tv).equals("您还未添加地址信息..."));
        assertEquals(0, list(list).getCount());

        list.findViewById(R.id.add_address).performClick();
        AddAddressActivity add = start(AddAddressActivity.class,
                shadowOf(list).getNextStartedActivity());
        type(add, R.id.address_et, "幸福路1号");
        add.findViewById(R.id.btn_right).performClick();
        // The toast is read at once because the contact check runs locally, before any request.
        assertEquals("请输入联系方式...", ShadowToast.getTextOfLatestToast());
        type(add, R.id.telephone, "13800000001");
        add.findViewById(R.id.btn_right).performClick();
        waitFor(add::isFinishing);
        assertTrue(served("/user/addAddress"));

        // Pausing and resuming the first list makes it load again and show the address just added.
        listing.pause().resume();
        // Rows must be attached before getChildAt can return them, so the test waits for the child
        // count.
        waitFor(() -> list(list).getChildCount() == 1);
        View row = list(list).getChildAt(0);
        assertEquals("幸福路1号", ((TextView) row.findViewById(R.id.address)).getText().toString());
        row.findViewById(R.id.edit_address_rl).performClick();
        EditAddressActivity edit = start(EditAddressActivity.class,
                shadowOf(list).getNextStartedActivity());
        assertEquals("13800000001", text(edit, R.id.telephone));
        type(edit, R.id.address_et, "幸福路2号");
        edit.findViewById(R.id.btn_right).performClick();
        // The edit page stays open after saving, and the test later uses it for the delete.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // picking for an order returns the edited address
        Intent pickIntent = new Intent(app(), AddressListActivity.class)
                .putExtra(AddressListActivity.KEY_FLAG, true);
        // KEY_FLAG set to true turns the list into a picker, which returns the tapped address as
        // its result.
        AddressListActivity pick = start(AddressListActivity.class, pickIntent);
        waitFor(() -> list(pick).getChildCount() == 1);
        list(pick).getChildAt(0).findViewById(R.id.item_rl).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        AddressModel picked = (AddressModel) shadowOf(pick).getResultIntent()
                .getSerializableExtra("key_return_address");
        assertEquals("幸福路2号", picked.getName());
        // without the flag a tap only lists
        list(list).getChildAt(0).findViewById(R.id.item_rl).performClick();
        assertFalse(list.isFinishing());

        // btn1 of the confirmation dialog confirms the delete, and the edit page then finishes.
        edit.findViewById(R.id.remove_address_rl).performClick();
        assertEquals("您确定要删除该地址信息吗？",
                text(ShadowDialog.getLatestDialog(), R.id.custom_dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn1).performClick();
        waitFor(edit::isFinishing);
        assertTrue(served("/user/removeAddress"));
        AddressListActivity after = start(AddressListActivity.class, null);
        waitFor(() -> after.findViewById(R.id.confirm_layout).isShown());
        assertEquals("您还未添加地址信息...", text(after, R.id.message_tv));
        assertEquals(0, list(after).getCount());
    }

    /**
     * Dialog counterpart of AppTest's text helper, which takes an Activity.
     */
    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** "locate me" fills the located address; typing suggests places of that city. */
    @Test
    public void locateThenSuggestPlacesOfTheCity() throws Exception {
        signUp(newPhone(), "123456");
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "上海市浦东新区世纪大道100号");
        address.setLocality("上海市");
        // mGeocoder is private, so reflection reaches it. Its shadow then returns this one address
        // for any reverse lookup.
        Field field = LocationHelper.class.getDeclaredField("mGeocoder");
        field.setAccessible(true);
        shadowOf((Geocoder) field.get(LocationHelper.getInstance()))
                .setFromLocation(Collections.singletonList(address));

        AddAddressActivity add = start(AddAddressActivity.class, null);
        add.findViewById(R.id.order_item_address_btn).performClick();
        // Tapping locate starts an animation on the icon, and it is cleared once a fix has been
        // turned into an address.
        assertTrue(add.findViewById(R.id.icon_address).getAnimation() != null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.5);
        // simulateLocation hands the fix to the listeners registered with the location manager.
        shadowOf((LocationManager) app().getSystemService(LocationManager.class))
                .simulateLocation(fix);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog
                .getLatestDialog(), R.id.custom_dialog_message).contains("世纪大道100号"));
        assertTrue(add.findViewById(R.id.icon_address).getAnimation() == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn1).performClick();
        assertEquals("上海市浦东新区世纪大道100号", text(add, R.id.address_et));
        // After the fix, getCityCode returns the locality that the geocoder gave.
        assertEquals("上海市", LocationHelper.getInstance().getCityCode());

        View panel = add.findViewById(R.id.address_input_rl);
        assertEquals(View.GONE, panel.getVisibility());
        type(add, R.id.address_et, "公园");
        ListView tips = add.findViewById(R.id.input_list);
        // Suggestions come back asynchronously; the panel turns visible and the list fills once
        // they arrive.
        waitFor(() -> panel.getVisibility() == View.VISIBLE && tips.getChildCount() > 0);
        assertEquals(1, tips.getCount()); // only Shanghai's park, not Beijing's or Guangzhou's
        TextView title = tips.getChildAt(0).findViewById(R.id.title);
        assertEquals("世纪公园东门", title.getText().toString());
        title.performClick();
        // Choosing a tip fills the field with the district followed by the tip's title, hides the
        // panel and empties the list.
        assertEquals("浦东新区世纪公园东门", text(add, R.id.address_et));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, tips.getCount());
    }
}

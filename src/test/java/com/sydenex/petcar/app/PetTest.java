/*
 * Walks the add-pet wizard screen by screen under Robolectric, then checks where the new pet ended
 * up. Each screen's click starts the next activity. `next` takes the intent it recorded and builds
 * that activity from it, so the extras gathered along the way reach the final save. After the
 * save, the pet is read back from the logged-in user's info and from the local pet database. A
 * second test checks the age label that the birthday screen shows for several day counts.
 */
package com.sydenex.petcar.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.pet.AddPetActivity;
import com.sydenex.petcar.app.activity.pet.ChoosePetSexActivity;
import com.sydenex.petcar.app.activity.pet.ChoosePetVarietyActivity;
import com.sydenex.petcar.app.activity.pet.SelectPetKindActivity;
import com.sydenex.petcar.app.activity.pet.SetBirthdayActivity;
import com.sydenex.petcar.app.activity.pet.SetNickNameActivity;
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.PetModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PetTest extends AppTest {

    /** Starts the activity the previous screen started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the intent the previous screen launched; if nothing was started this is null and
        // the next line fails with an exception instead of an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the new activity the extras the earlier screens
        // put on it; `setup()` takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String pickDaysAgo(SetBirthdayActivity a, int days) {
        // Counts back whole days from the current moment, so the chosen date moves with the day
        // the test runs; the label depends only on the day count.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        ((DatePicker) a.findViewById(R.id.set_birthday_select_date)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The label is read straight after `updateDate`, so these checks depend on the screen
        // refreshing it synchronously when the date changes.
        return ((TextView) a.findViewById(R.id.set_birthday_age_tv)).getText().toString();
    }

    /** Kind -> nickname -> sex -> birthday -> variety + avatar -> pet added. */
    @Test
    public void addPetThroughTheWizard() throws Exception {
        // A new account is needed because later checks read pet index 0 and expect the add-more
        // label to count 2, so the user must start with no pets.
        signUp(newPhone(), "123456");
        SelectPetKindActivity kind = Robolectric.buildActivity(SelectPetKindActivity.class)
                .setup().get();
        kind.findViewById(R.id.dog_iv).performClick();
        SetNickNameActivity nick = next(kind, SetNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.nickname_et)).setText(" 豆豆 ");
        nick.findViewById(R.id.btn_right).performClick();
        ChoosePetSexActivity sex = next(nick, ChoosePetSexActivity.class);
        sex.findViewById(R.id.choose_pet_sex_male_iv).performClick();
        SetBirthdayActivity birthday = next(sex, SetBirthdayActivity.class);
        // 370 days is one 365-day year plus 5 days, which is under one 30-day month, so the label
        // reads 1 year 0 months.
        assertEquals("1年0个月啦~", pickDaysAgo(birthday, 370));
        birthday.findViewById(R.id.btn_right).performClick();
        ChoosePetVarietyActivity variety = next(birthday, ChoosePetVarietyActivity.class);

        GridView grid = variety.findViewById(R.id.pet_variety_list_gv);
        // Varieties arrive from the server asynchronously, so the grid is polled until all six
        // cells are laid out.
        waitFor(() -> grid.getChildCount() == 6); // the server's dog varieties
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        variety.findViewById(R.id.btn_right).performClick();
        // Pressing next without an avatar must stop here with a toast, not advance.
        assertEquals("请选择宠物头像", ShadowToast.getTextOfLatestToast());

        ImageView avatar = variety.findViewById(R.id.choose_pet_variety_add_avatar_civ);
        avatar.performClick();
        // Item 0 of the avatar chooser is the camera option.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        Intent camera = shadowOf(variety).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo must be in place before the result arrives, since the OK result below carries
        // a null data intent.
        takePhoto(variety, camera, 640, 480);
        shadowOf(variety).receiveResult(camera, Activity.RESULT_OK, null);
        // The 640-pixel photo is expected to show scaled down to 180 pixels wide; the scaling is
        // not immediate, so this waits for it.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 180);
        variety.findViewById(R.id.btn_right).performClick();
        // The final next press saves the pet and the avatar, then finishes the variety screen;
        // waiting for that keeps the checks below from reading half-saved data.
        waitFor(variety::isFinishing);

        AddPetActivity added = next(variety, AddPetActivity.class);
        assertEquals("添加第2只宠物",
                ((TextView) added.findViewById(R.id.tv_add_more)).getText().toString());
        PetModel pet = LoginHelper.getInstance().getUserInfo().getPetModels().get(0);
        assertEquals("豆豆", pet.getNickname());
        // Choosing male is stored as gender "1".
        assertEquals("1", pet.getGender());
        assertEquals("金毛", pet.getVariety());
        // The birthday is stored as Unix seconds, so the age comes out in seconds.
        long age = System.currentTimeMillis() / 1000 - Long.parseLong(pet.getBirthday());
        // 370 days is 31,968,000 seconds; the two-day slack absorbs the time of day and time-zone
        // gap between the picked date and now.
        assertTrue(Math.abs(age - 370 * 86400L) < 2 * 86400); // the picked day, in seconds
        // The avatar path contains the pet's id, which shows the upload ran after the pet was
        // created.
        assertTrue(pet.getAvatar().contains("/upload/pet/" + pet.getId())); // avatar was sent
        assertEquals(pet.getId(), new PetDBManager().getAllPet().get(0).getId());
    }

    /** Age label: whole 365-day years and 30-day months, years only when there is one. */
    @Test
    public void birthdayAgeLabel() {
        SetBirthdayActivity a = Robolectric.buildActivity(SetBirthdayActivity.class).setup().get();
        // 10 days gives 0 months and no year part. 45 days gives 45/30 = 1 month. 400 days is 365
        // + 35, so 1 year 1 month. 800 days is 730 + 70, so 2 years 2 months.
        assertEquals("0个月啦~", pickDaysAgo(a, 10));
        assertEquals("1个月啦~", pickDaysAgo(a, 45));
        assertEquals("1年1个月啦~", pickDaysAgo(a, 400));
        assertEquals("2年2个月啦~", pickDaysAgo(a, 800));
    }
}

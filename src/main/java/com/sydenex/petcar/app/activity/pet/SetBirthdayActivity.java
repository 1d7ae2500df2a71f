/*
 * Fourth step of the add-pet flow. Its date picker starts at today and cannot go past the current
 * moment. Each date change is converted to seconds and shown as an approximate age. Next forwards
 * the carried extras plus the birthday in seconds to ChoosePetVarietyActivity. If the date is
 * never changed, the birthday stays at the time the screen opened.
 */
package com.sydenex.petcar.app.activity.pet;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.utils.Constant;
import com.sydenex.petcar.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * <b>File</b>SetBirthdayActivity.java<br/>
 * <b>Description</b>:<br/>
 * 设置生日页面
 */
public class SetBirthdayActivity extends BaseActivity implements DatePicker.OnDateChangedListener {

    private final String TAG = "设置生日页面";

    private HeaderController mHeaderController = null;
    private View mView = null;
    private String mNickname = null;
    /**
     * Year, zero-based month and day of today, filled in initData and used to start the picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Seconds captured once in initData; all ages are measured against this instant, not the live
     * clock.
     */
    private long mCurrentTime;
    /**
     * Seconds since the epoch, not milliseconds.
     */
    private long mBirthDay;
    private Constant.SEX mSex = null;
    private Constant.PetKind mPetKind = null;
    private TextView mAgeTextView = null;
    /**
     * Parsing also accepts unpadded input like "2020-3-5", since SimpleDateFormat ignores the
     * pattern letter count for numeric fields when parsing; the result is local midnight in the
     * default time zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set_birthday;
    }

    @Override
    protected void initView() {
        mView = findViewById(R.id.parent);
        mHeaderController = new HeaderController(this, mView);
        mHeaderController.setTitle("生日");
        mHeaderController.hideLeftBtn();
        mHeaderController.setBtnRight("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetBirthdayActivity.this,
                        ChoosePetVarietyActivity.class);
                intent.putExtra("nickname", mNickname);
                intent.putExtra("petkind", mPetKind);
                intent.putExtra("sex", mSex);
                // Sent as a long in seconds; the next screen reads it with a default of 0.
                intent.putExtra("birthday", mBirthDay);
                startActivity(intent);
                finish();
            }
        });

        mAgeTextView = (TextView) findViewById(R.id.set_birthday_age_tv);
        DatePicker datePicker = (DatePicker) findViewById(R.id.set_birthday_select_date);
        // Depends on initData having filled mYear, mMonth and mDay; this activity receives later
        // changes through onDateChanged.
        datePicker.init(mYear, mMonth, mDay, this);
        // Forbidding future dates keeps the birthday at or before today.
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    @Override
    protected void initData() {
        mNickname = getIntent().getStringExtra("nickname");
        mSex = (Constant.SEX) getIntent().getSerializableExtra("sex");
        mPetKind = (Constant.PetKind) getIntent().getSerializableExtra("petkind");
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mCurrentTime = System.currentTimeMillis() / 1000;
        // Defaults the birthday to now, so an unchanged picker means an age of zero.
        mBirthDay = mCurrentTime;
    }

    /**
     * Splits the elapsed seconds into 365-day years and 30-day months of the remainder. For
     * example, 400 days is 34560000 s, giving 1 year, and the remaining 3024000 s / 2592000 gives
     * 1 month.
     */
    private String getAge(long birthday) {
        StringBuilder age = new StringBuilder();
        // The cast applies to the difference before dividing by the seconds in 365 days.
        int year = (int) (mCurrentTime - birthday) / 31536000;
        int month = (int) ((mCurrentTime - birthday) % 31536000L / 2592000L);
        // Under one year only the month count is shown.
        if (year > 0) {
            age.append(year + "年" + month + "个月啦~");
        } else {
            age.append(month + "个月啦~");
        }
        return age.toString();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // The picker's month is zero-based, so 1 is added: monthOfYear 2 becomes "3".
        String timeStr = year + "-" + (monthOfYear + 1) + "-"
                + dayOfMonth;
        try {
            // Date milliseconds are divided by 1000 to match mCurrentTime's seconds.
            mBirthDay = mSimpleDateFormat.parse(timeStr).getTime() / 1000;
            LogUtil.e("test", "birthday->" + mBirthDay);
            mAgeTextView.setText(getAge(mBirthDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

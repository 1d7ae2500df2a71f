/*
 * Builds a two-wheel dialog for picking a day within a seven-day span and one of four fixed
 * three-hour slots. The constructor fills both wheels, preselects index 1 on each and records the
 * matching strings. The wheel listeners keep the text and the index of each choice in step.
 * getDate packs these four values into a Dater, and show(Dater) puts an earlier choice back on the
 * wheels by index before showing the dialog.
 */
package com.sydenex.petcar.app.utils.view.picker;

import android.content.Context;

import com.sydenex.petcar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PickerTimer extends PickerDialog {

    private PickerView mDate = null;
    private PickerView mHour = null;

    private String mDateStr = null;
    private String mHourStr = null;

    private ArrayList<String> mDateList = null;
    private ArrayList<String> mHourList = null;

    /**
     * Both indexes start at 1, so the second date and the 12:00-15:00 slot are the default choice.
     */
    private int mDateIndex = 1;
    private int mHourIndex = 1;
    /** The moment the picker is built; every date of the list counts from it. */
    private final Date mNow = new Date();

    private PickerView.onSelectListener mDateChangeListener = new PickerView.onSelectListener() {

        @Override
        public void onSelect(String text) {
            // The text is stored even if no list entry matches it; in that case the index keeps
            // its previous value.
            mDateStr = text;
            for (int i = 0; i < mDateList.size(); i++) {
                if (text.equals(mDateList.get(i))) {
                    mDateIndex = i;
                    break;
                }
            }
        }
    };

    private PickerView.onSelectListener mHourChangeListener = new PickerView.onSelectListener() {

        @Override
        public void onSelect(String text) {
            // Same pattern as the date wheel: the text is always stored, and the index changes
            // only on an exact match.
            mHourStr = text;
            for (int i = 0; i < mHourList.size(); i++) {
                if (text.equals(mHourList.get(i))) {
                    mHourIndex = i;
                    break;
                }
            }
        }
    };


    public PickerTimer(Context context) {
        super(context, PickerDialog.DIALOG_THEME_TIMER);

        mDate = (PickerView) dialog.findViewById(R.id.picker_date);
        mHour = (PickerView) dialog.findViewById(R.id.picker_hour);

        mDateList = new ArrayList<String>();
        // Seven consecutive dates, all counted from the same moment, so building the list around
        // 15:00 shifts none of them.
        for (int i = 0; i < 7; i++) {
            mDateList.add(getDate(i));
        }
        mDate.setData(mDateList);
        mDate.setOnSelectListener(mDateChangeListener);

        mHourList = new ArrayList<String>();
        mHourList.add("9:00-12:00");
        mHourList.add("12:00-15:00");
        mHourList.add("15:00-18:00");
        mHourList.add("18:00-21:00");

        mHour.setData(mHourList);
        mHour.setOnSelectListener(mHourChangeListener);

        mDate.setSelected(mDateIndex);
        mHour.setSelected(mHourIndex);
        mDateStr = mDateList.get(mDateIndex);
        mHourStr = mHourList.get(mHourIndex);
    }

    /**
     * Example: with mNow at 16:30, the hour 16 is at least 15, so i = 0 gives tomorrow and i = 6
     * the seventh day ahead; at 10:00, i = 0 gives today. Weekday and month text follow the
     * default locale of SimpleDateFormat.
     */
    private String getDate(int i) {
        Date now = mNow;
        int hour = now.getHours();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        int day = hour >= 15 ? 1 : 0;
        calendar.add(Calendar.DATE, i + day);//日期往后推 i 天，15 点以后再多推一天
        now = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("E(MM.dd)");
        return formatter.format(now);
    }


    /**
     * Builds a new snapshot on each call, so later wheel changes do not alter a Dater already
     * handed out.
     */
    public Dater getDate() {
        return new Dater(mDateIndex, mHourIndex, mDateStr, mHourStr);
    }

    /**
     * With a null argument the dialog shows the wheels as they stand.
     */
    public void show(Dater date) {
        if (date != null) {
            mDate.setSelected(date.dateIndex);
            mHour.setSelected(date.hourIndex);
        }
        show();
    }

    /**
     * A non-static inner class that records a chosen day and slot both as text and as list
     * position.
     */
    public class Dater {
        /**
         * 日期字符串 如：＂周一(01.05)＂
         */
        public String date;
        /**
         * 时间字符串 如：9:00-12:00
         */
        public String hour;
        public int dateIndex;
        public int hourIndex;

        public Dater(int dateIndex, int hourIndex, String date, String hour) {
            this.date = date;
            this.hour = hour;
            this.dateIndex = dateIndex;
            this.hourIndex = hourIndex;
        }

        /**
         * Joins the two strings with no separator, so the date text is followed directly by a slot
         * such as "9:00-12:00".
         */
        public String getTime() {
            return date + hour;
        }
    }


}

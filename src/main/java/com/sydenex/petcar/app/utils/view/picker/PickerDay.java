/*
 * Offers a fixed list of day counts, from one day up to a year, on the single wheel of the
 * PickerDialog weight layout. The constructor builds the DayModel list, puts their names on the
 * wheel and preselects the second entry. Each wheel change maps the shown text back to its
 * DayModel. getDay returns the latest pick, so the caller reads it once the user confirms.
 */
package com.sydenex.petcar.app.utils.view.picker;

import android.content.Context;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.DayModel;
import com.sydenex.petcar.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerDay extends PickerDialog {

    private final String TAG = "PickerDay";

    private PickerView mDayPicker = null;
    private List<DayModel> mDayList = null;
    private DayModel mDayModel = null;

    /**
     * Runs on every wheel change. A name listed twice resolves to its first entry because the loop
     * breaks on the first match. Example: the text "1个星期" matches index 6, so mDayModel becomes
     * the entry worth 7 days.
     */
    private PickerView.onSelectListener mDayChangeListener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            // 按显示文字找到对应的条目，找不到时取第一个
            int indx = 0;
            for (int i = 0; i < mDayList.size(); i++) {
                if (text.equals(mDayList.get(i).getName())) {
                    indx = i;
                    break;
                }
            }
            mDayModel = mDayList.get(indx);
            LogUtil.e(TAG, indx + "->" + text + ":" + mDayModel.getName());
        }
    };

    public PickerDay(Context context) {
        // The weight theme loads the layout that holds the picker_weight wheel, which is looked up
        // after the list is built.
        super(context, PickerDialog.DIALOG_THEME_WEIGHT);

        mDayList = new ArrayList<DayModel>();
        mDayList.add(new DayModel(1, "1天"));
        mDayList.add(new DayModel(2, "2天"));
        mDayList.add(new DayModel(3, "3天"));
        mDayList.add(new DayModel(4, "4天"));
        mDayList.add(new DayModel(5, "5天"));
        mDayList.add(new DayModel(6, "6天"));
        mDayList.add(new DayModel(7, "1个星期"));
        mDayList.add(new DayModel(14, "2个星期"));
        mDayList.add(new DayModel(21, "3个星期"));
        mDayList.add(new DayModel(30, "1个月"));
        mDayList.add(new DayModel(60, "2个月"));
        mDayList.add(new DayModel(90, "1个季度"));
        mDayList.add(new DayModel(120, "4个月"));
        mDayList.add(new DayModel(150, "5个月"));
        mDayList.add(new DayModel(180, "2个季度"));
        mDayList.add(new DayModel(210, "7个月"));
        mDayList.add(new DayModel(240, "8个月"));
        mDayList.add(new DayModel(270, "3个季度"));
        mDayList.add(new DayModel(300, "10个月"));
        mDayList.add(new DayModel(330, "11个月"));
        mDayList.add(new DayModel(365, "1年"));
        mDayPicker = (PickerView) findViewById(R.id.picker_weight);
        List<String> list_day = new ArrayList<String>();
        for (int i = 0; i < mDayList.size(); i++) {
            LogUtil.e(TAG, mDayList.get(i).getName());
            list_day.add(mDayList.get(i).getName());
        }
        mDayPicker.setData(list_day);
        mDayPicker.setOnSelectListener(mDayChangeListener);
        // Index 1 preselects "2天". The field is also set directly, so getDay returns that entry
        // even if the user never moves the wheel.
        mDayPicker.setSelected(1);
        mDayModel = mDayList.get(1);
    }

    public DayModel getDay() {
        return mDayModel;
    }

}

/*
 * Shows a caller-supplied list of WeightModel entries on the single wheel of the PickerDialog
 * weight layout and keeps the entry whose name matches the wheel's current text. The list is kept
 * by reference, not copied, and is read again on every wheel change. getWeight returns the latest
 * pick.
 */
package com.sydenex.petcar.app.utils.view.picker;

import android.content.Context;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.WeightModel;
import com.sydenex.petcar.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerWeight extends PickerDialog {

    private final String TAG = "PickerWeight";

    private PickerView mWeightPicker = null;
    private List<WeightModel> mWeightList = null;
    private WeightModel mWeightModel = null;

    /**
     * A name shared by two entries resolves to the first of them, since the loop stops on the
     * first match.
     */
    private PickerView.onSelectListener mWeightChangeListener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            // 按显示文字找到对应的条目，找不到时取第一个
            int indx = 0;
            for (int i = 0; i < mWeightList.size(); i++) {
                if (text.equals(mWeightList.get(i).getName())) {
                    indx = i;
                    break;
                }
            }
            mWeightModel = mWeightList.get(indx);
            LogUtil.e(TAG, indx + "->" + text + ":" + mWeightModel.getName());
        }
    };

    /**
     * The list needs at least two entries: index 1 is selected and read below, and a shorter list
     * makes get(1) throw.
     */
    public PickerWeight(Context context, List<WeightModel> _list) {
        super(context, PickerDialog.DIALOG_THEME_WEIGHT);

        mWeightPicker = (PickerView) findViewById(R.id.picker_weight);
        mWeightList = _list;
        List<String> list_weight = new ArrayList<String>();
        for (int i = 0; i < _list.size(); i++) {
            LogUtil.e(TAG, mWeightList.get(i).getName());
            list_weight.add(mWeightList.get(i).getName());
        }
        mWeightPicker.setData(list_weight);
        mWeightPicker.setOnSelectListener(mWeightChangeListener);
        // The model is set directly so getWeight has a value before the user moves the wheel.
        mWeightPicker.setSelected(1);
        mWeightModel = mWeightList.get(1);
    }

    public WeightModel getWeight() {
        return mWeightModel;
    }

}

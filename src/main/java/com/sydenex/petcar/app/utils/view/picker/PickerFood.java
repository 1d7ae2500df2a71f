/*
 * Offers three fixed food options on the single wheel of the PickerDialog weight layout and keeps
 * the FoodModel whose name matches the wheel's current text. The constructor fills the wheel with
 * the option names and preselects the second one. getFood returns the option chosen last.
 */
package com.sydenex.petcar.app.utils.view.picker;

import android.content.Context;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.FoodModel;
import com.sydenex.petcar.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerFood extends PickerDialog {

    private final String TAG = "PickerFood";

    private PickerView mPicker = null;
    private List<FoodModel> mList = null;
    private FoodModel mFoodModel = null;

    /**
     * Called on each wheel change. Picking "自带" resolves to index 0, the FoodModel with id "0". A
     * duplicate name would resolve to its first entry.
     */
    private PickerView.onSelectListener mFoodChangeListener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            // 按显示文字找到对应的条目，找不到时取第一个
            int indx = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (text.equals(mList.get(i).getName())) {
                    indx = i;
                    break;
                }
            }
            mFoodModel = mList.get(indx);
            LogUtil.e(TAG, indx + "->" + text + ":" + mFoodModel.getName());
        }
    };

    public PickerFood(Context context) {
        // The weight theme supplies the layout that contains the picker_weight wheel read below.
        super(context, PickerDialog.DIALOG_THEME_WEIGHT);

        mList = new ArrayList<FoodModel>();
        mList.add(new FoodModel("0", "自带"));
        mList.add(new FoodModel("1", "可可套餐-商品粮"));
        mList.add(new FoodModel("2", "可可套餐-天然粮"));
        mPicker = (PickerView) findViewById(R.id.picker_weight);
        List<String> list_food = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            LogUtil.e(TAG, mList.get(i).getName());
            list_food.add(mList.get(i).getName());
        }
        mPicker.setData(list_food);
        mPicker.setOnSelectListener(mFoodChangeListener);
        // Index 1 preselects the second option. The field is set directly so getFood is not null
        // before any wheel change.
        mPicker.setSelected(1);
        mFoodModel = mList.get(1);
    }

    public FoodModel getFood() {
        return mFoodModel;
    }

}

/*
 * Offers three fixed room types on the single wheel of the PickerDialog weight layout and keeps
 * the RoomModel whose name matches the wheel's current text. The constructor fills the wheel with
 * the names and preselects the second type. getRoom returns the type chosen last.
 */
package com.sydenex.petcar.app.utils.view.picker;

import android.content.Context;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.RoomModel;
import com.sydenex.petcar.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerRoom extends PickerDialog {

    private final String TAG = "PickerRoom";

    private PickerView mPicker = null;
    private List<RoomModel> mList = null;
    private RoomModel mRoomModel = null;

    /**
     * Called on each wheel change. Picking "豪华间" resolves to index 2, the RoomModel with id "3". A
     * duplicate name would resolve to its first entry.
     */
    private PickerView.onSelectListener mRoomChangeListener = new PickerView.onSelectListener() {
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
            mRoomModel = mList.get(indx);
            LogUtil.e(TAG, indx + "->" + text + ":" + mRoomModel.getName());
        }
    };

    public PickerRoom(Context context) {
        // The weight theme supplies the layout that contains the picker_weight wheel read below.
        super(context, PickerDialog.DIALOG_THEME_WEIGHT);

        mList = new ArrayList<RoomModel>();
        mList.add(new RoomModel("1", "标准间"));
        mList.add(new RoomModel("2", "舒适间"));
        mList.add(new RoomModel("3", "豪华间"));
        mPicker = (PickerView) findViewById(R.id.picker_weight);
        List<String> list_room = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            LogUtil.e(TAG, mList.get(i).getName());
            list_room.add(mList.get(i).getName());
        }
        mPicker.setData(list_room);
        mPicker.setOnSelectListener(mRoomChangeListener);
        // Index 1 preselects "舒适间". The field is set directly so getRoom has a value before the
        // user moves the wheel.
        mPicker.setSelected(1);
        mRoomModel = mList.get(1);
    }

    public RoomModel getRoom() {
        return mRoomModel;
    }

}

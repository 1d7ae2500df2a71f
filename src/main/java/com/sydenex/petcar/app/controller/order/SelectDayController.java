/*
 * Lets the user pick a day count for the order. Tapping the day row opens a PickerDay, and
 * confirming stores the chosen DayModel and shows its name in the row. getDay reports the count
 * and returns 0 until a choice has been confirmed.
 */
package com.sydenex.petcar.app.controller.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.models.DayModel;
import com.sydenex.petcar.app.utils.view.picker.PickerDay;

public class SelectDayController extends BaseController{
	//天数
	private View mRlDay = null;
	
	//点击弹出天数
	private PickerDay mPickerDay = null;
	
	//所选天数
	private TextView mTvDay = null;
	
	private DayModel mDay = null;
	
	public SelectDayController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mRlDay = findViewById(R.id.order_item_day);
		mRlDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker();
			}
		});
		mTvDay = (TextView)findViewById(R.id.day);
	}

	private void showPicker() {
		// The picker is built on the first tap and reused afterwards. Cancel only dismisses it, so
		// mDay keeps its last confirmed value.
		if (mPickerDay == null) {
			mPickerDay = new PickerDay(mContext);
			mPickerDay.setButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPickerDay.dismiss();
				}
			}, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming replaces mDay and updates the label before the picker is
					// dismissed.
					mDay = mPickerDay.getDay();
					mTvDay.setText(mDay.getName());
					mPickerDay.dismiss();
				}
			});
		}
		mPickerDay.show();
	}

	public int getDay(){
		return mDay == null ? 0:mDay.getDay();
	}
}

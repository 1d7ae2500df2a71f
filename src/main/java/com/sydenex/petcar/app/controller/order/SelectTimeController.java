package com.sydenex.petcar.app.controller.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.utils.view.picker.PickerTimer;

/**
 * Controller for the order time row; it opens a time picker on tap and keeps the last confirmed
 * value.
 */
public class SelectTimeController extends BaseController {
	
	private View mRlTime = null;
	private PickerTimer mPickerTimer = null;
	private TextView mTvTime = null;
	/**
	 * model
	 */
	private PickerTimer.Dater mDater = null;

	public SelectTimeController(Context context, View parent) {
		super(context, parent);
		init();
	}

	@Override
	protected void init() {
		mRlTime = findViewById(R.id.order_item_time);
		mRlTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimer();
			}
		});
		
		mTvTime = (TextView) findViewById(R.id.time);
	}
	
	private void showTimer() {
		// The picker and its buttons are built on first tap only, then reused, so later taps keep
		// the same dialog.
		if(null == mPickerTimer) {
			mPickerTimer = new PickerTimer(mContext);
			mPickerTimer.setButton("取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPickerTimer.dismiss();
				}
			}, "确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chosen date is saved only on confirm; cancel leaves the last confirmed
					// value and the shown text unchanged.
					mDater = mPickerTimer.getDate();
					mTvTime.setText(getTime());
					mPickerTimer.dismiss();
				}
			});
		}
		// Reopening starts the picker at the last confirmed date, if there is one.
		if(null != mDater) {
			mPickerTimer.show(mDater);
		} else {
			mPickerTimer.show();
		}
	}
	
	/**
	 * 获取时间
	 * @return
	 */
	public String getTime() {
		// Returns an empty string until a time has been confirmed.
		return null == mDater ? "" : mDater.getTime();
	}

}

/*
 * Tracks whether the order is paid now with two check-marked rows, and getPayMethod returns the
 * flag. init starts with "no" checked and the flag false, and attaches this controller only to the
 * yes row. A tap on the yes row shows a message that online payment is not supported and leaves
 * the state alone.
 */
package com.sydenex.petcar.app.controller.order;

import android.content.Context;
import android.view.View;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.utils.view.state.SelectImageView;

public class SelectPayMethodController extends BaseController implements View.OnClickListener {
	//是否支付
	private SelectImageView mIvPayNo = null;
	private SelectImageView mIvPayYes = null;
	private View mRlPayNo = null;
	private View mRlPayYes = null;
	private boolean mPayMethod = false;
	
	public SelectPayMethodController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mIvPayNo = (SelectImageView)findViewById(R.id.pay_no);
		mIvPayYes = (SelectImageView)findViewById(R.id.pay_yes);
		mIvPayYes.set(false);
		mIvPayNo.set(true);
		mPayMethod = false;
		mRlPayNo = findViewById(R.id.pay_no_rl);
		mRlPayYes = findViewById(R.id.pay_yes_rl);
		mRlPayYes.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (v == mRlPayNo) {
			// When the view is the no row, the two marks and the flag flip together. A checked no
			// becomes yes with true, and otherwise it returns to no with false.
			if (mIvPayNo.get()) {
				mIvPayNo.set(false);
				mIvPayYes.set(true);
				mPayMethod = true;
			}else {
				mIvPayNo.set(true);
				mIvPayYes.set(false);
				mPayMethod = false;
			}
		}else if (v == mRlPayYes) {
			popMessage("暂不支持在线支付...");
		}
	}
	
	public boolean getPayMethod(){
		return mPayMethod;
	}
}

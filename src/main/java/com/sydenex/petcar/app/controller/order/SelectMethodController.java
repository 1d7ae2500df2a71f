/*
 * Shows three payment rows, balance, WeChat and Alipay, each with a SelectImageView check mark.
 * The controller handles taps on all three rows itself. Each tap sets one mark and clears the
 * other two, so the marks act like a single radio group. Alipay is checked when the view is first
 * set up.
 */
package com.sydenex.petcar.app.controller.order;

import android.content.Context;
import android.view.View;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.utils.view.state.SelectImageView;

public class SelectMethodController extends BaseController  implements View.OnClickListener{
	//支付方式
	private View mRlBalance = null;
	private View mRlWeixin = null;
	private View mRlAlipay = null;
	
	private SelectImageView mIvBalance = null;
	private SelectImageView mIvWeixin = null;
	private SelectImageView mIvAlipay = null;
	
	public SelectMethodController(Context context, View rootView) {
		super(context, rootView);
		init();
	}


	@Override
	protected void init() {
		mRlBalance = findViewById(R.id.balance_rl);
		mRlWeixin = findViewById(R.id.weixin_rl);
		mRlAlipay = findViewById(R.id.alipay_rl);
		mRlAlipay.setOnClickListener(this);
		mRlWeixin.setOnClickListener(this);
		mRlBalance.setOnClickListener(this);
		
		mIvBalance = (SelectImageView)findViewById(R.id.pay_balance);
		mIvWeixin = (SelectImageView)findViewById(R.id.pay_weixin);
		mIvAlipay = (SelectImageView)findViewById(R.id.pay_alipay);
		
		//默认支付方式为支付宝
		mIvBalance.set(false);
		mIvWeixin.set(false);
		mIvAlipay.set(true);
	}


	@Override
	public void onClick(View v) {
		// Every branch writes all three marks, so after any tap on a row exactly one is checked.
		// Clicks from any other view change nothing.
		if (v == mRlBalance) {
			//选择账户支付
			mIvBalance.set(true);
			mIvWeixin.set(false);
			mIvAlipay.set(false);
			
		}else if (v == mRlWeixin) {
			//选择微信支付
			mIvBalance.set(false);
			mIvWeixin.set(true);
			mIvAlipay.set(false);
			
		}else if (v == mRlAlipay) {
			//选择支付宝
			mIvBalance.set(false);
			mIvWeixin.set(false);
			mIvAlipay.set(true);
		}
		
	}
}

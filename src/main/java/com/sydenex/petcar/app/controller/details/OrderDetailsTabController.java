/*
 * Controls the two-tab header of the order details screen, a status tab and a details tab. Each
 * tab is a text label paired with an underline image. Callers attach click listeners to the labels
 * and call updateTab to restyle both tabs together.
 */
package com.sydenex.petcar.app.controller.details;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.BaseController;

public class OrderDetailsTabController extends BaseController {
	private TextView mTvStatus = null;
	private TextView mTvDetails = null;
	private ImageView mIvStatus = null;
	private ImageView mIvDetails = null;
	
	public OrderDetailsTabController(Context context, View view) {
		super(context, view);
		
		init();
	}

	@Override
	protected void init() {
		mTvStatus = (TextView)findViewById(R.id.order_statu_text);
		mTvDetails = (TextView)findViewById(R.id.order_detail_text);
		mIvStatus = (ImageView)findViewById(R.id.order_statu_line);
		mIvDetails = (ImageView)findViewById(R.id.order_detail_line);
	}

	/**
	 * The null check skips attaching the listener when the label was not found in the layout.
	 */
	public void setStatusTabClickListener(View.OnClickListener listener) {
		if (mTvStatus != null) {
			mTvStatus.setOnClickListener(listener);
		}
	}
	
	public void setDetailsTabClickListener(View.OnClickListener listener) {
		if (mTvDetails != null) {
			mTvDetails.setOnClickListener(listener);
		}
	}
	
	/**
	 * Index 0 makes the status text black with its line hidden, and the details text
	 * login_text_color with its line shown. Index 1 swaps the two. Any other index leaves both
	 * tabs unchanged.
	 */
	public void updateTab(int index) {
		switch (index) {
		case 0:
			mTvStatus.setTextColor(mContext.getResources().getColor(R.color.black));
			mIvStatus.setVisibility(View.INVISIBLE);
			mTvDetails.setTextColor(mContext.getResources().getColor(R.color.login_text_color));
			mIvDetails.setVisibility(View.VISIBLE);
			break;
		case 1:
			mTvStatus.setTextColor(mContext.getResources().getColor(R.color.login_text_color));
			mIvStatus.setVisibility(View.VISIBLE);
			mTvDetails.setTextColor(mContext.getResources().getColor(R.color.black));
			mIvDetails.setVisibility(View.INVISIBLE);
			break;
		}
	}
}

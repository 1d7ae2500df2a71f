/*
 * Shows the order remark and edits it on RemarkActivity. Tapping the row sends the current label
 * text under key_order_remark, and a RESULT_OK reply carrying REQUEST_REMARK replaces the label
 * with key_return_remark. getRemark returns the label trimmed. The hosting activity must forward
 * onActivityResult to this controller.
 */
package com.sydenex.petcar.app.controller.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.order.RemarkActivity;
import com.sydenex.petcar.app.controller.BaseController;

public class SelectRemarkController extends BaseController{
	private View mRlRemark = null;
	private TextView mTvRemark = null;
	
	public SelectRemarkController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mRlRemark = findViewById(R.id.order_item_remark);
		mRlRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is read only when the row is tapped, so mTvRemark being found after
				// the listener is set is fine.
				String remark = mTvRemark.getText().toString();
				Intent it = new Intent(mContext,RemarkActivity.class);
				it.putExtra("key_order_remark", remark);
				((Activity)mContext).startActivityForResult(it, REQUEST_REMARK);
			}
		});
		mTvRemark = (TextView)findViewById(R.id.remark);
	}
	
	public String getRemark() {
		return mTvRemark.getText().toString().trim();
	}

	//上一界面返回 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == REQUEST_REMARK) {
				// A reply without this extra gives null, which setText shows as empty text.
				String remark = data.getStringExtra("key_return_remark");
				mTvRemark.setText(remark);
			}
		}
	}
}

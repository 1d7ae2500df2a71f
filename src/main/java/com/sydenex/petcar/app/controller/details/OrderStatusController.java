/*
 * Builds the order status panel. init inflates a detached layout and binds a list, an order number
 * label and a line layout. initData then shows the order number and hands the model's notice list
 * and the line layout to OrderStatusAdapter. Callers add the view returned by getView themselves.
 */
package com.sydenex.petcar.app.controller.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.adapter.OrderStatusAdapter;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.utils.view.CusListView;

public class OrderStatusController extends BaseController {
	private OrderModel mOrderModel = null;
	private CusListView mListView = null;
	private OrderStatusAdapter mAdapter = null;
	private View mSubView = null;
	private TextView mTvNumber = null;
	private RelativeLayout mLine = null;
	
	public OrderStatusController(Context context, View view, OrderModel orderModel) {
		super(context, view);
		// The views are bound before the model is stored, and initData needs both.
		init();
		
		this.mOrderModel = orderModel;
		initData();
	}

	@Override
	protected void init() {
		mSubView = LayoutInflater.from(mContext).inflate(R.layout.view_order_status, null);
		mListView = (CusListView)mSubView.findViewById(R.id.status_list);
		// A divider height of 0 removes the separator lines between status rows.
		mListView.setDividerHeight(0);
		mTvNumber = (TextView)mSubView.findViewById(R.id.order_no_tv);
		mLine = (RelativeLayout)mSubView.findViewById(R.id.line_rl);
	}

	private void  initData() {
		mTvNumber.setText("订单编号:" + mOrderModel.getNumber());
		mAdapter = new OrderStatusAdapter(mContext,mOrderModel.getNoticeList(),mLine);
		mListView.setAdapter(mAdapter);
	}
	
	public View getView() {
		return mSubView;
	}
}

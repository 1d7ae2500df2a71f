/*
 * Builds the order details panel from an OrderModel. init inflates a detached layout and binds its
 * fields. initData then fills in the price, name, phone, address, payment, time and pet list, and
 * shows a foster section only for foster orders. The panel is not attached anywhere here; callers
 * take it from getView and add it themselves.
 */
package com.sydenex.petcar.app.controller.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.adapter.OrderPetAdapter;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.models.OrderPetModel;
import com.sydenex.petcar.app.utils.view.CusListView;

import java.util.List;

public class OrderDetailsController extends BaseController {
	
	private OrderModel mOrderModel = null;
	private CusListView mPetListView = null;
	private OrderPetAdapter mAdapter = null;
	private View mSubView = null;
	
	private TextView mTvPrice = null;
	private TextView mTvPetName = null;
	private TextView mTvTelephone = null;
	private TextView mTvAddress = null;
	private TextView mTvPayMethod = null;
	private TextView mTvTime = null;
	private View mRlFoster = null;
	private TextView mTvFoster = null;
	private TextView mTvRoom = null;
	private TextView mTvFood = null;
	
	public OrderDetailsController(Context context, View view, OrderModel mOrderModel) {
		super(context, view);
		// init must run before initData, because initData writes into the views bound there and
		// also needs the model stored just below.
		init();
		
		this.mOrderModel = mOrderModel;
		initData();
	}

	@Override
	protected void init() {
		// Inflated with a null parent, so the view has no layout params until a caller adds it.
		mSubView = LayoutInflater.from(mContext).inflate(R.layout.view_order_details, null);
		mPetListView = (CusListView)mSubView.findViewById(R.id.list_pets);
		mPetListView.setDividerHeight(0);
		mTvPrice = (TextView)mSubView.findViewById(R.id.total_price_tv);
		mTvPetName = (TextView)mSubView.findViewById(R.id.pet_name_tv);
		mTvTelephone = (TextView)mSubView.findViewById(R.id.telephone_tv);
		mTvAddress = (TextView)mSubView.findViewById(R.id.address_tv);
		mTvPayMethod = (TextView)mSubView.findViewById(R.id.pay_method_tv);
		mTvTime = (TextView)mSubView.findViewById(R.id.time_tv);
		
		mRlFoster = mSubView.findViewById(R.id.foster_rl);
		mTvFoster = (TextView)mSubView.findViewById(R.id.pet_foster_tv);
		mTvFood = (TextView)mSubView.findViewById(R.id.food_tv);
		mTvRoom = (TextView)mSubView.findViewById(R.id.room_tv);
	}

	private void  initData() {
		mTvPrice.setText("总计：" + mOrderModel.getTotalPrice());
		mTvPetName.setText(mOrderModel.getName());
		mTvTelephone.setText(mOrderModel.getTelephone());
		mTvAddress.setText(mOrderModel.getAddress());
		mTvPayMethod.setText(getPayMehodById(mOrderModel.getPayMethod()));
		mTvTime.setText(mOrderModel.getOrderTime());
		mAdapter = new OrderPetAdapter(mContext,mOrderModel.getPetList());
		mPetListView.setAdapter(mAdapter);
		// The order type must be non-null here. Only types starting with 寄养 that have at least one
		// pet show the foster row, filled from the first pet alone. A null or empty pet list, or
		// any other type, hides the row.
		if (mOrderModel.getOrderType().startsWith("寄养")) {
			List<OrderPetModel> list = mOrderModel.getPetList();
			if (list != null && list.size() > 0) {
				mRlFoster.setVisibility(View.VISIBLE);
				OrderPetModel model = list.get(0);
				// The foster count gets 天 appended, so a value of 3 shows as 3天.
				mTvFoster.setText(model.getFoster() + "天");
				mTvFood.setText(getFood(model.getFood()));
				mTvRoom.setText(getRoom(model.getRoom()));
			} else {
				mRlFoster.setVisibility(View.GONE);
			}
		} else {
			mRlFoster.setVisibility(View.GONE);
		}
	}
	
	public View getView() {
		return mSubView;
	}
	
	/**
	 * Maps food code 0, 1 or 2 to its label; any other code, or null, yields an empty string.
	 */
	private String getFood(String str) {
		String result = "";
		if ("0".equals(str)) {
			result = "自带";
		} else if ("1".equals(str)) {
			result = "叮叮套餐-商品粮";
		} else if ("2".equals(str)) {
			result = "叮叮套餐-天然粮";
		}
		return result;
	}
	
	/**
	 * Maps room code 1, 2 or 3 to its label; there is no code 0, and unknown or null codes yield
	 * an empty string.
	 */
	private String getRoom(String str) {
		String result = "";
		if ("1".equals(str)) {
			result = "标准间";
		} else if ("2".equals(str)) {
			result = "舒适间";
		} else if ("3".equals(str)) {
			result = "豪华间";
		}
		return result;
	}
}

/*
 * Drives the order details footer. In details mode it shows a back button. In status mode it shows
 * a hint line plus cancel or reorder buttons, chosen from the order's status code. updateFooter
 * switches between the two modes and calls switchStatus in status mode. Cancelling runs a network
 * task; on success it sets the shared OrderModel's status to 5 and re-runs switchStatus.
 */
package com.sydenex.petcar.app.controller.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.order.BookingBathActivity;
import com.sydenex.petcar.app.activity.order.PayOnlineActivity;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.task.CancalOrderTask;

public class OrderFooterController extends BaseController implements View.OnClickListener {
	private TextView mTvBack = null;
	private View mVOrderStatus = null;
	private TextView mTvHint = null;
	private TextView mTvCancel = null;
	private TextView mTvOrder = null;
	
	private OrderModel mOrderModel = null;
	
	public OrderFooterController(Context context, View view, OrderModel orderModel) {
		super(context, view);
		
		init();
		// The model is stored after init because init only binds views; switchStatus and onClick
		// both need the model set.
		this.mOrderModel = orderModel;
	}

	@Override
	protected void init() {
		mTvBack = (TextView)findViewById(R.id.btn_back_order);
		mTvBack.setOnClickListener(this);
		mVOrderStatus = findViewById(R.id.order_status_rl);
		mTvHint = (TextView)findViewById(R.id.order_hint);
		mTvCancel = (TextView)findViewById(R.id.cancel_order);
		mTvCancel.setOnClickListener(this);
		mTvOrder = (TextView)findViewById(R.id.re_order);
		mTvOrder.setOnClickListener(this);
	}

	/**
	 * Codes 0 and 1 show cancel, and codes 2 to 5 show reorder; any other code changes nothing.
	 * Code 3 adds the elapsed waiting time from getTime to the hint.
	 */
	public void switchStatus() {
		String status = mOrderModel.getStatus();
		if ("0".equals(status)) {
			mTvCancel.setVisibility(View.VISIBLE);
			mTvOrder.setVisibility(View.GONE);
			mTvHint.setText("您的订单已经提交成功");
			// If a status 0 order's pay method is not 0, the hint is replaced. A long press on
			// cancel then opens online payment, passing the model as the extra key_order_model,
			// while a plain tap still cancels.
			if (!"0".equals(mOrderModel.getPayMethod())) {
				mTvHint.setText("您的订单还未付款,长按取消按钮继续付款");
				mTvCancel.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Intent it = new Intent(mContext, PayOnlineActivity.class);
						it.putExtra("key_order_model",mOrderModel);
						startActivity(it);
						return true;
					}
				});
			}
			
		} else if ("1".equals(status)) {
			mTvCancel.setVisibility(View.VISIBLE);
			mTvOrder.setVisibility(View.GONE);
			mTvHint.setText("您的订单已经成功提交");
		} else if ("2".equals(status)) {
			mTvCancel.setVisibility(View.GONE);
			mTvOrder.setVisibility(View.VISIBLE);
			mTvHint.setText("您的订单已经成功被确认");
		} else if ("3".equals(status)) {
			mTvCancel.setVisibility(View.GONE);
			mTvOrder.setVisibility(View.VISIBLE);
			mTvHint.setText("您的订单正在配送，已等待" + getTime());
		} else if ("4".equals(status)) {
			mTvCancel.setVisibility(View.GONE);
			mTvOrder.setVisibility(View.VISIBLE);
			mTvHint.setText("您的订单已经完成");
		} else if ("5".equals(status)) {
			mTvCancel.setVisibility(View.GONE);
			mTvOrder.setVisibility(View.VISIBLE);
			mTvHint.setText("您的订单已经成功取消");
		}
	}
	
	public void updateFooter(boolean isStatus) {
		if (isStatus) {
			mTvBack.setVisibility(View.GONE);
			mVOrderStatus.setVisibility(View.VISIBLE);
			
			switchStatus();
		} else {
			mTvBack.setVisibility(View.VISIBLE);
			mVOrderStatus.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mTvBack) {
			((Activity) mContext).finish();
		} else if (v == mTvCancel) {
			new CancalOrderTask(mContext, mOrderModel.getId(), new HttpSuccessListener() {
				@Override
				public void finish(HttpTaskResult result) {
					// The message is shown whether or not the call succeeded. Only a successful
					// result marks the order as cancelled locally and redraws the footer.
					popMessage(result.getMessage());
					if (result.getStatus()) {
						mOrderModel.setStatus("5");
						switchStatus();
					}
				}
			}).start();
		} else if (v == mTvOrder) {
			// Reorder opens bath booking whatever the order's type.
			mContext.startActivity(new Intent(mContext, BookingBathActivity.class));
		}
	}
	
	/**
	 * 用于获取时间上的描述
	 */
	public String getTime() {
		// The start time is read as seconds since the epoch, so the difference is in seconds. For
		// example, 3725 s gives hour 1 and minute 2, shown as "1小时2分钟", while 125 s shows only
		// "2分钟". A non-numeric start time makes Long.valueOf throw NumberFormatException.
		int time = (int) (System.currentTimeMillis() / 1000 - Long
				.valueOf(mOrderModel.getStartTime()));
		int hour = time / 60 / 60;
		int minute = time / 60 % 60;
		return (hour > 0 ? hour + "小时" : "") + minute + "分钟";
	}

}

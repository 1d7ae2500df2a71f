/*
 * Drives a four-step order progress row made of step icons, step labels, three connecting arrows
 * and a root layout. init binds all of these and then hides the row. setType turns an order type
 * string into how many steps are lit, and then shows the row. A lit step gets setStatue(true) on
 * its icon and an enabled label. An arrow is lit when the step after it is lit.
 */
package com.sydenex.petcar.app.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.utils.view.state.ArrowImageView;
import com.sydenex.petcar.app.utils.view.state.BookingImageView;
import com.sydenex.petcar.app.utils.view.state.DoingImageView;
import com.sydenex.petcar.app.utils.view.state.DoneImageView;
import com.sydenex.petcar.app.utils.view.state.TransportImageView;

public class OrderItemStatusController extends BaseController {
	private View mRootView = null;

	// 订单状态的图片显示控件
	private BookingImageView mIvBook;
	// 订单状态的图片显示控件
	private TransportImageView mIvTransport;
	// 订单状态的图片显示控件
	private DoingImageView mIvDoing;
	// 订单状态的图片显示控件
	private DoneImageView mIvDone;

	// 订单状态的显示控件
	private TextView mTvBook;
	// 订单状态的显示控件
	private TextView mTvTransport;
	// 订单状态的显示控件
	private TextView mTvDoing;
	// 订单状态的显示控件
	private TextView mTvDone;

	// 订单状态之间连接处的箭头显示控件
	private ArrowImageView mIvArrow1;
	// 订单状态之间连接处的箭头显示控件
	private ArrowImageView mIvArrow2;
	// 订单状态之间连接处的箭头显示控件
	private ArrowImageView mIvArrow3;

	/**
	 * Holds the last value given to setType, which reads it only for the comparisons that follow.
	 */
	private String mType;

	public OrderItemStatusController(Context context, View view) {
		super(context, view);
		// The views are bound here, so setType, hide and show can be called as soon as the
		// constructor returns.
		init();
	}

	@Override
	protected void init() {
		// The root is looked up first because the hide call at the end of init needs it.
		mRootView = findViewById(R.id.item_order_status_rl);

		mIvBook = (BookingImageView) findViewById(R.id.order_book_iv);
		mIvTransport = (TransportImageView) findViewById(R.id.order_transport_iv);
		mIvDoing = (DoingImageView) findViewById(R.id.order_doing_iv);
		mIvDone = (DoneImageView) findViewById(R.id.order_done_iv);

		mTvBook = (TextView) findViewById(R.id.order_book_tv);
		mTvTransport = (TextView) findViewById(R.id.order_transport_tv);
		mTvDoing = (TextView) findViewById(R.id.order_doing_tv);
		mTvDone = (TextView) findViewById(R.id.order_done_tv);

		mIvArrow1 = (ArrowImageView) findViewById(R.id.arraw_booking);
		mIvArrow2 = (ArrowImageView) findViewById(R.id.arraw_transprot);
		mIvArrow3 = (ArrowImageView) findViewById(R.id.arraw_doing);

		// The row starts out gone and appears only after setType receives a type it recognises.
		hide();
	}

	/**
	 * Type "0" lights step one; "2" lights steps one and two plus the first arrow; "3" lights
	 * steps one to three plus the first two arrows. For example, type "2" calls setStatue(true) on
	 * the booking icon, the transport icon and arrow 1, and false on the rest.
	 */
	public void setType(String type) {
		this.mType = type;

		if ("0".equals(mType)) {
			mIvBook.setStatue(true);
			mIvTransport.setStatue(false);
			mIvDoing.setStatue(false);
			mIvDone.setStatue(false);

			mTvBook.setEnabled(true);
			mTvTransport.setEnabled(false);
			mTvDoing.setEnabled(false);
			mTvDone.setEnabled(false);

			mIvArrow1.setStatue(false);
			mIvArrow2.setStatue(false);
			mIvArrow3.setStatue(false);

			show();

		} else if ("2".equals(mType)) {
			mIvBook.setStatue(true);
			mIvTransport.setStatue(true);
			mIvDoing.setStatue(false);
			mIvDone.setStatue(false);

			mTvBook.setEnabled(true);
			mTvTransport.setEnabled(true);
			mTvDoing.setEnabled(false);
			mTvDone.setEnabled(false);

			mIvArrow1.setStatue(true);
			mIvArrow2.setStatue(false);
			mIvArrow3.setStatue(false);

			show();
		} else if ("3".equals(mType)) {

			mIvBook.setStatue(true);
			mIvTransport.setStatue(true);
			mIvDoing.setStatue(true);
			mIvDone.setStatue(false);

			mTvBook.setEnabled(true);
			mTvTransport.setEnabled(true);
			mTvDoing.setEnabled(true);
			mTvDone.setEnabled(false);

			mIvArrow1.setStatue(true);
			mIvArrow2.setStatue(true);
			mIvArrow3.setStatue(false);

			show();
		} else {
			// Any other value, including "1" and null, lands here and hides the row; calling
			// equals on the literal keeps a null type from throwing.
			hide();
		}
	}

	public void hide() {
		// GONE also removes the row from layout, so it takes no space while hidden.
		mRootView.setVisibility(View.GONE);
	}

	public void show() {
		mRootView.setVisibility(View.VISIBLE);
	}

}

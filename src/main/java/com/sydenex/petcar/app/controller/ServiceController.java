/*
 * Shows the service list: a swipe list of three service types, each row offering one swipe menu
 * button that opens a booking screen. An up/down toggle collapses or expands the list. A selection
 * reported by the adapter opens that row's menu, the same as a swipe. Choosing the button starts
 * the booking activity that matches the row's position after a short delay. The toggle's get/set
 * state is shared by the click handler, initView, hide and show.
 */
package com.sydenex.petcar.app.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.order.BookingBathActivity;
import com.sydenex.petcar.app.activity.order.BookingFosterActivity;
import com.sydenex.petcar.app.adapter.ServiceAdapter;
import com.sydenex.petcar.app.utils.Constant;
import com.sydenex.petcar.app.utils.view.state.UpDownImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceController extends BaseController implements SwipeMenuListView.OnMenuItemClickListener{
	private final String TAG="ServiceController";
	
	// 左滑进入下单的滑动列表对象
	private SwipeMenuListView mSwipeMenuListView = null;
	// 左滑进入下单的滑动列表适配器类
	private ServiceAdapter mServiceAdapter;
	// 左滑进入下单的数据源
	private List<Constant.SERVICE_TYPE> mServiceList;

	private SwipeMenuCreator mSwipeMenuCreator;

	// 服务中隐藏显示按钮对象
	private UpDownImageView mUpDownImageView = null;

	public ServiceController(Context context,View view) {
		super(context,view);
		init();
	}

	@Override
	protected void init() {
		mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.service_lv);
		// 去除分割线,把它的高度设置为0
		mSwipeMenuListView.setDividerHeight(0);

		// The order of these entries fixes the positions that onMenuItemClick checks: 0 is BEAUTY,
		// 1 is CARE and 2 is BATH.
		mServiceList = new ArrayList<Constant.SERVICE_TYPE>();
		mServiceList.add(Constant.SERVICE_TYPE.BEAUTY);
		mServiceList.add(Constant.SERVICE_TYPE.CARE);
		mServiceList.add(Constant.SERVICE_TYPE.BATH);

		mServiceAdapter = new ServiceAdapter(mContext, mServiceList);

		// creating the SwipeMenuCreator
		mSwipeMenuCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				
				SwipeMenuItem orderItem = new SwipeMenuItem(
						mContext);
				
				orderItem.setBackground(R.drawable.selector_btn_red);

				orderItem.setWidth(getDimen(R.dimen.slide_item_width));
				orderItem.setTitle(R.string.service_order);
				orderItem.setTitleSize(18);
				orderItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(orderItem);
			}
		};

		// set creator
		mSwipeMenuListView.setMenuCreator(mSwipeMenuCreator);

		mSwipeMenuListView
				.setOnMenuItemClickListener(this);

		mSwipeMenuListView.setAdapter(mServiceAdapter);

		mUpDownImageView = (UpDownImageView) findViewById(R.id.hide_service_iv);
		mUpDownImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle state is flipped first, and initView then reads it back to decide
				// between hide and show.
				mUpDownImageView.set(!mUpDownImageView.get());
				initView();
			}
		});

		mServiceAdapter
				.setISelectedListener(new ServiceAdapter.ISelectedListener() {

					@Override
					public void onSelected(int position) {
						// Lets a selection reported by the adapter open the same menu that a left
						// swipe would.
						mSwipeMenuListView.smoothOpenMenu(position);
					}
				});
	}

	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

		// Only index 0, the single button, is handled; any other index does nothing.
		switch (index) {
		case 0:
			// The Handler is bound to the calling thread's looper, so the launch runs on that
			// thread 300 ms later. Position 1 opens foster booking, position 2 opens bath booking,
			// and position 0 shows a not-available message.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (position == 1) {
						startActivity(new Intent(mContext, BookingFosterActivity.class));
					} else if (position == 2) {
						startActivity(new Intent(mContext,
								BookingBathActivity.class));
					} else {
						popMessage("暂未提供该服务");
					}
				}
			}, 300);
			break;
		}
		return false;
	}

	/**
	 * The adapter is refreshed first. Then a true toggle state collapses the list and false
	 * expands it.
	 */
	public void initView() {
		boolean status = mUpDownImageView.get();

		mServiceAdapter.notifyDataSetChanged();

		if (status) {
			hide();
		} else {
			show();
		}
	}

	public void hide() {
		// The visibility check makes a repeat hide do nothing once the list is gone. The toggle is
		// set at once, while the list itself becomes GONE 100 ms later.
		if (mSwipeMenuListView.getVisibility() == View.VISIBLE) {
			mUpDownImageView.set(true);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSwipeMenuListView.setVisibility(View.GONE);
				}
			}, 100);
		}
	}

	public void show() {
		// Mirrors hide: it acts only while the list is GONE, clearing the toggle at once and
		// showing the list after 100 ms.
		if (mSwipeMenuListView.getVisibility() == View.GONE) {
			mUpDownImageView.set(false);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSwipeMenuListView.setVisibility(View.VISIBLE);
				}
			}, 100);
		}
	}
}

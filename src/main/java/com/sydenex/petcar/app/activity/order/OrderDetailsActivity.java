/*
 * Shows one order on two swipeable pages, details first and status second, with a tab bar and a
 * footer kept in step with the current page. initData reads the OrderModel passed under
 * key_order_model, and it must run before initView because the footer, status and details
 * controllers all receive that model. Tab taps and page swipes both call updateTab, so the tab bar
 * follows either way of changing page. The footer is updated with true only while the status page
 * is selected.
 */
package com.sydenex.petcar.app.activity.order;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.adapter.OrderDetailsAdapter;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.controller.details.OrderDetailsController;
import com.sydenex.petcar.app.controller.details.OrderDetailsTabController;
import com.sydenex.petcar.app.controller.details.OrderFooterController;
import com.sydenex.petcar.app.controller.details.OrderStatusController;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情容器
 */
public class OrderDetailsActivity extends BaseActivity {

    private final String TAG = "订单详情";
    private View mView = null;
    private Context mContext = null;
    private HeaderController mHeaderController = null;
    private OrderFooterController mOrderFooterController = null;
    private OrderDetailsTabController mOrderDetailsTabController = null;

    private OrderModel mOrderModel = null;
    /**
     * Pager pages in order: index 0 is the details view and index 1 the status view; updateTab
     * uses the same numbering.
     */
    private List<View> mViewList = new ArrayList<>(2);
    private OrderStatusController mOrderStatusController = null;
    private  OrderDetailsController mOrderDetailsController = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initData() {
        // The order arrives as a Serializable extra from the booking screens; every controller
        // below reads this field.
        mOrderModel = (OrderModel) getIntent().getSerializableExtra("key_order_model");
    }

    @Override
    protected void initView() {
        mView = findViewById(R.id.parent);
        mContext = this;
        mHeaderController = new HeaderController(mContext, mView);
        mHeaderController.setTitle("查看订单");
        mOrderFooterController = new OrderFooterController(mContext, mView, mOrderModel);

        mOrderDetailsTabController = new OrderDetailsTabController(mContext, mView);


        mOrderDetailsTabController.setDetailsTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the tab bar and the pager together to page 0, the details view.
                mOrderDetailsTabController.updateTab(0);
                mViewPage.setCurrentItem(0);
            }
        });
        mOrderDetailsTabController.setStatusTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the tab bar and the pager together to page 1, the status view.
                mOrderDetailsTabController.updateTab(1);
                mViewPage.setCurrentItem(1);
            }
        });


        mOrderStatusController = new OrderStatusController(this, mView, mOrderModel);
        mOrderDetailsController = new OrderDetailsController(this, mView, mOrderModel);

        // The order of these two adds fixes the page indices: details must be added first to be
        // page 0.
        mViewList.add(mOrderDetailsController.getView());
        mViewList.add(mOrderStatusController.getView());

        mViewPage = (ViewPager) mView.findViewById(R.id.detail_pager);
        mViewPage.setOnPageChangeListener(mOnPageChangeListener);
        mViewPage.setAdapter(new OrderDetailsAdapter(mViewList));
        mViewPage.setCurrentItem(0);


        // Page 0 is shown first, so the footer starts with false, the same value onPageSelected
        // gives for any page but 1.
        mOrderFooterController.updateFooter(false);

    }

    /**
     * Assigned in initView; the tab listeners and the page listener only read it after that.
     */
    private ViewPager mViewPage = null;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mOrderDetailsTabController.updateTab(position);
            // The footer gets true only for the status page at index 1; the details page gets
            // false.
            mOrderFooterController.updateFooter(position == 1);
            LogUtil.e("test", "onPageSelected" + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


}

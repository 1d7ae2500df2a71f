/*
 * Shows the user's orders page by page in a pull-to-refresh list. On resume, a fetch starts only
 * when no orders are held yet. Pulling down starts again from page 1, and pulling up asks for the
 * next page. Each fetch runs as one GetOrderListTask, and its result comes back to finish().
 * finish() parses the orders, replaces or appends them, advances the page counter and redraws the
 * adapter. The page counter, the held list and the running task are shared between the listener,
 * load() and finish().
 */
package com.sydenex.petcar.app.activity.order;

import android.view.View;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.adapter.OrderAdapter;
import com.sydenex.petcar.app.controller.ConfirmController;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.models.OrderModel;
import com.sydenex.petcar.app.parser.OrderParser;
import com.sydenex.petcar.app.task.GetOrderListTask;
import com.sydenex.petcar.app.utils.view.xlistview.XListView;

import java.util.LinkedList;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements HttpSuccessListener {
    private final String TAG = "通知中心";
    private View mView = null;
    private HeaderController mHeaderController = null;

    private XListView mXListView = null;
    private OrderAdapter mOrderAdapter = null;
    /**
     * Next page to request: it starts at 1 and goes up by one after each successful parse. For
     * example, the first load asks for page 1 and leaves 2, so a load-more then asks for page 2.
     */
    private int mCurrentPage = 1;

    /**
     * Stays null until the first successful page, which becomes this list itself. Later pages are
     * cleared into it or appended to it.
     */
    private LinkedList<OrderModel> mOrderList = null;
    private ConfirmController mConfirmController = null;
    private GetOrderListTask mGetOrderListTask = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initData() {
        mView = findViewById(R.id.parent);
    }

    @Override
    protected void initView() {
        mHeaderController = new HeaderController(this, mView);
        mHeaderController.setTitle("查看订单");

        mConfirmController = new ConfirmController(this, mView);
        mConfirmController.setProgressBar(true);

        mXListView = (XListView) findViewById(R.id.notice_list);
        mXListView.setDividerHeight(0);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(mIXListViewListener);

        mXListView.setDividerHeight(0);
        mXListView.setHeaderDividersEnabled(true);
        mOrderAdapter = new OrderAdapter(this);
        mXListView.setAdapter(mOrderAdapter);
    }

    /**
     * 下拉刷新或者加载更多的监听
     */
    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // A pull-to-refresh starts again from the first page; the result handler uses page 1
            // to replace rather than append. While a page is still loading, load() skips the
            // refresh and the page is kept.
            if (mGetOrderListTask == null || !mGetOrderListTask.isRunning()) {
                mCurrentPage = 1;
            }
            load();
        }

        @Override
        public void onLoadMore() {
            load();
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    public void updateView() {
        if (mXListView != null) {
            // Ends any refresh or load-more animation still showing when the screen comes back.
            mXListView.stopRefresh();
            mXListView.stopLoadMore();

            // Fetches only while nothing is shown, so returning to a filled list keeps it as it is
            // without a new request.
            if (mOrderList == null || mOrderList.size() == 0) {
                mXListView.setVisibility(View.GONE);
                mConfirmController.setMessage("正在获取订单列表...");
                load();
            }
        }
    }

    private void load() {
        // Only one request runs at a time; a second pull while one is in flight just stops the
        // pull indicator.
        if (mGetOrderListTask != null && mGetOrderListTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        } else {
            // The page number is fixed when the task is built, and this activity is the listener
            // that receives finish().
            mGetOrderListTask = new GetOrderListTask(this, mCurrentPage, this);
            mGetOrderListTask.start();
        }
    }

    @Override
    public void finish(HttpTaskResult result) {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        if (result.getStatus()) {
            LinkedList<OrderModel> list = (LinkedList<OrderModel>) new OrderParser(result.getData()).doListParser();
            if (list != null) {
                // With page 1, which is a refresh or the first load, the old rows are replaced;
                // any other page adds to the end. After a refresh, page 1 clears the list, adds
                // the new rows and leaves the counter at 2.
                if (mOrderList == null) {
                    mOrderList = list;
                } else if (mCurrentPage == 1) {
                    mOrderList.clear();
                    mOrderList.addAll(list);
                } else {
                    mOrderList.addAll(list);
                }
                mCurrentPage++;
                mXListView.setVisibility(View.VISIBLE);
                mOrderAdapter.setDataList(mOrderList);
                mOrderAdapter.notifyDataSetChanged();

                mConfirmController.hide();
            }
        } else {
            // On failure the counter does not move, so the next load asks for the same page again.
            popMessage(result.getMessage());
        }
        // When nothing has been loaded yet, the list stays hidden and the overlay changes from a
        // spinner to the no-orders text.
        if (mOrderList == null || mOrderList.size() == 0) {
            mConfirmController.setProgressBar(false);
            mConfirmController.setMessage("暂无订单...");
        }

    }

}

/*
 * Shows the user's notices as a paged, pull-to-refresh list. Every fetch goes through load(),
 * which lets only one GetNoticeListTask run at a time. onResume triggers a fetch only while
 * nothing is loaded yet. Pulling down resets the page to 1, and pulling up requests the next page.
 * The activity is itself the task's listener: finish() parses the result, then either replaces
 * mNoticeList or appends to it depending on mCurrentPage, advances the page and hands the list to
 * the adapter. The ConfirmController shows a loading or empty message in place of the hidden list
 * whenever nothing is loaded.
 */
package com.sydenex.petcar.app.activity.personal;

import android.view.View;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.adapter.NoticeAdapter;
import com.sydenex.petcar.app.controller.ConfirmController;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.models.NoticeModel;
import com.sydenex.petcar.app.parser.NoticeParser;
import com.sydenex.petcar.app.task.GetNoticeListTask;
import com.sydenex.petcar.app.utils.view.xlistview.XListView;

import java.util.LinkedList;

public class NoticeActivity extends BaseActivity implements HttpSuccessListener {

    private final String TAG = "通知中心";
    private View mView = null;
    private HeaderController mHeaderController = null;
    private XListView mXListView = null;
    private NoticeAdapter mNoticeAdapter = null;
    /**
     * This is the next page to request. finish() increments it after each parsed page, so a value
     * of 1 also tells finish() to replace the list rather than append to it.
     */
    private int mCurrentPage = 1;
    /**
     * It stays null until the first parsed page arrives. finish() then adopts that list itself,
     * changes it in place afterwards, and passes it to the adapter after every change.
     */
    private LinkedList<NoticeModel> mNoticeList = null;

    private String data = "[{\n" +
            "            \"id\": \"6\",\n" +
            "            \"title\": \"您成功取消了订单\",\n" +
            "            \"description\": \"你的订单已经成功取消,订单编号为: 142667119210\",\n" +
            "            \"create_time\": \"1426671333\",\n" +
            "            \"user_id\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"5\",\n" +
            "            \"title\": \"您成功取消了订单\",\n" +
            "            \"description\": \"你的订单已经成功取消,订单编号为: 142658856492\",\n" +
            "            \"create_time\": \"1426671261\",\n" +
            "            \"user_id\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"4\",\n" +
            "            \"title\": \"您成功添加了订单\",\n" +
            "            \"description\": \"你的订单已经成功添加,订单编号为: 142667119210\",\n" +
            "            \"create_time\": \"1426671192\",\n" +
            "            \"user_id\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"3\",\n" +
            "            \"title\": \"您成功添加了订单\",\n" +
            "            \"description\": \"你的订单已经成功添加,订单编号为: 142667111799\",\n" +
            "            \"create_time\": \"1426671117\",\n" +
            "            \"user_id\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"2\",\n" +
            "            \"title\": \"您成功取消了订单\",\n" +
            "            \"description\": \"你的订单已经成功取消,订单编号为: 142658856492\",\n" +
            "            \"create_time\": \"1426671049\",\n" +
            "            \"user_id\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": \"1\",\n" +
            "            \"title\": \"您成功添加了订单\",\n" +
            "            \"description\": \"你的订单已经成功添加,订单编号为142667071295\",\n" +
            "            \"create_time\": \"1426670712\",\n" +
            "            \"user_id\": \"1\"\n" +
            "        }]";
    private ConfirmController mConfirmController = null;
    /**
     * The most recently started task is kept so that load() can check isRunning() and avoid
     * overlapping requests.
     */
    private GetNoticeListTask mGetNoticeListTask = null;

    private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts from page 1 so finish() replaces the list instead of appending;
            // while a page is still loading, load() skips the refresh and the page is kept.
            if (mGetNoticeListTask == null || !mGetNoticeListTask.isRunning()) {
                mCurrentPage = 1;
            }
            load();
        }

        @Override
        public void onLoadMore() {
            // Load-more requests whatever mCurrentPage holds, which finish() has already moved
            // past the last loaded page.
            load();
        }
    };

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initData() {


        // mView is set here because initView builds its controllers on it, so it must be assigned
        // before initView runs.
        mView = findViewById(R.id.parent);
    }

    @Override
    protected void initView() {
        mHeaderController = new HeaderController(this, mView);
        mHeaderController.setTitle(TAG);
        mConfirmController = new ConfirmController(this, mView);
        // The spinner stays on until finish() either fills the list, which hides the controller,
        // or finds nothing to show.
        mConfirmController.setProgressBar(true);

        mXListView = (XListView) findViewById(R.id.notice_list);
        mXListView.setDividerHeight(0);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(mIXListViewListener);
        mXListView.setDividerHeight(0);
        mXListView.setHeaderDividersEnabled(true);
        mNoticeAdapter = new NoticeAdapter(this);
        mXListView.setAdapter(mNoticeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen stops the pull indicators. A fetch starts only when no
        // notices are loaded, so a filled list is not reloaded on resume.
        updateView();
    }

    public void updateView() {
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            if (mNoticeList == null || mNoticeList.size() == 0) {
                // While the list is empty it is hidden so that the ConfirmController's message
                // shows in its place.
                mXListView.setVisibility(View.GONE);
                mConfirmController.setMessage("正在获取通知列表...");
                load();
            }
        }
    }

    private void load() {
        // If a request is already in flight, only the pull indicators are stopped and no second
        // task starts; the running task's result still arrives in finish().
        if (mGetNoticeListTask != null && mGetNoticeListTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        }else {
            // The page number is passed as a value when the task is built, so later changes to
            // mCurrentPage do not affect this request.
            mGetNoticeListTask = new GetNoticeListTask(this, mCurrentPage, this);
            mGetNoticeListTask.start();
        }
    }

    @Override
    public void finish(HttpTaskResult result) {
        // The indicators are stopped on every result, whether it succeeded or failed.
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        if (result.getStatus()) {
            // If the parser returns null, the list, the page number and the adapter are all left
            // untouched.
            LinkedList<NoticeModel> list = (LinkedList<NoticeModel>) new NoticeParser(result.getData()).doListParser();
            if (list != null) {
                if (mNoticeList == null){
                    mNoticeList = list;
                } else {
                    // For example, after pages 1 and 2 mCurrentPage is 3. A pull-to-refresh sets
                    // it to 1, so the next result clears the list and refills it with page 1,
                    // after which the page becomes 2.
                    if (mCurrentPage == 1) {
                        mNoticeList.clear();
                        mNoticeList.addAll(list);
                    } else {
                        mNoticeList.addAll(list);
                    }
                }

                // The page advances only after a non-null parse, so a failed or unparsable request
                // is retried with the same page number.
                mCurrentPage ++;
                mXListView.setVisibility(View.VISIBLE);
                mNoticeAdapter.setDataList(mNoticeList);
                mNoticeAdapter.notifyDataSetChanged();
                mConfirmController.hide();
            }
        } else {
            // On failure only the server's message is shown, and any notices already loaded stay
            // on screen.
            popMessage(result.getMessage());
        }

        // This check runs after both success and failure: if nothing is loaded, the spinner is
        // turned off and the empty text replaces the loading text.
        if (mNoticeList == null || mNoticeList.size() == 0){
            mConfirmController.setProgressBar(false);
            mConfirmController.setMessage("暂无通知消息...");
        }
    }
}

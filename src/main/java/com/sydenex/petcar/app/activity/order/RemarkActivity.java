/*
 * Lets the user write an order remark made of tags separated by semicolons, starting from the
 * remark passed in the intent. Tags fetched by GetRemarkListTask appear in a list, and tapping one
 * adds it to the text or removes it if it is already there. The header's right button returns the
 * text to the caller with RESULT_OK under "key_return_remark". It refuses to return an empty text.
 */
package com.sydenex.petcar.app.activity.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.adapter.RemarkAdapter;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.models.RemarkModel;
import com.sydenex.petcar.app.parser.RemarkParser;
import com.sydenex.petcar.app.task.GetRemarkListTask;
import com.sydenex.petcar.app.utils.view.CusListView;
import com.sydenex.petcar.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加备注的活动
 */
public class RemarkActivity extends BaseActivity {
    private final String TAG = "添加备注页面";

    private View mView = null;
    private Context mContext = null;
    private HeaderController mHeaderController = null;
    private EditText mEtRemark = null;
    /**
     * Starts empty so the adapter can be built before the remark tags arrive, and is replaced by
     * the parsed list on success.
     */
    private List<RemarkModel> mRemarkList = new ArrayList<RemarkModel>();
    private CusListView mListView = null;
    private RemarkAdapter mAdapter = null;
    private String mRemark = null;


    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_remark;
    }

    @Override
    protected void initData() {
        Intent it = getIntent();
        mRemark = it.getStringExtra("key_order_remark");
        mView = findViewById(R.id.parent);
        mContext = this;
    }

    @Override
    protected void initView() {

        mHeaderController = new HeaderController(mContext, mView);
        mHeaderController.setTitle("填写备注");

        mHeaderController.setBtnRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEtRemark.getText().toString();
                // An empty remark is refused with a prompt, and the page stays open with no result
                // set.
                if (StringUtil.isEmpty(text)) {
                    popMessage("请填写备注...");
                } else {
                    Intent it = new Intent();
                    it.putExtra("key_return_remark", text);
                    setResult(RESULT_OK, it);
                    LogUtil.e("test", text);
                    finish();
                }
            }
        });


        mEtRemark = (EditText) findViewById(R.id.remark);
        mEtRemark.setText(mRemark);

        mListView = (CusListView) findViewById(R.id.remark_list);
        mAdapter = new RemarkAdapter(this, mRemarkList);
        mAdapter.setIRemarkSelectListener(new RemarkAdapter.IRemarkSelectListener() {
            @Override
            public void OnSelected(String tag) {
                String text = mEtRemark.getText().toString();
                // Putting ";" before the text lets the first tag match like the others, and the
                // match position equals the tag's start in the text. For example, the text "a;b;"
                // with tag "b" becomes ";a;b;", where ";b;" is found at 2, the index of "b". A tag
                // needs a following ";" to match, so a trailing "b" with no separator counts as
                // absent.
                int index = (";" + text).indexOf(";" + tag + ";");
                if (index == -1) {
                    if (StringUtil.isEmpty(text)) {
                        // Each added tag ends with ";". An empty text becomes "b;", and "a"
                        // becomes "a;b;" because a separator goes in first.
                        mEtRemark.setText(tag + ";");
                    } else if (text.endsWith(";")) {
                        mEtRemark.setText(text + tag + ";");
                    } else {
                        mEtRemark.setText(text + ";" + tag + ";");
                    }
                } else {
                    // Removes the tag and its trailing ";", which is length-1 characters of the
                    // pattern. For example, "a;b;" minus "b" keeps substring(0,2)="a;" plus
                    // substring(4)="", giving "a;". Likewise "b;a;" minus "b" gives "a;".
                    String remark = text.substring(0, index) + text.substring(index + (";" + tag + ";").length() - 1, text.length());
                    mEtRemark.setText(remark);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        // Fetched once when the view is built, and the result arrives in the callback below.
        GetRemarkListTask task = new GetRemarkListTask(this, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                if (result.getStatus()) {
                    // A failed request or an empty list leaves the tag list as it was.
                    mRemarkList = new RemarkParser(result.getData()).doListParser();
                    if (mRemarkList != null && mRemarkList.size() > 0) {
                        mAdapter.setList(mRemarkList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        task.start();
    }

}

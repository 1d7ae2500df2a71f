/*
 * Shows the logged-in user's saved addresses and, when opened with KEY_FLAG set to true, hands a
 * chosen address back to the caller. Each onResume fetches the list again with GetAddressListTask,
 * so an address added through AddAddressActivity appears when the user returns. ConfirmController
 * shows the loading state and the empty-list state over the list. finish(AddressModel) is the exit
 * path in selection mode.
 */
package com.sydenex.petcar.app.activity.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.activity.register.VerifiedUserActivity;
import com.sydenex.petcar.app.adapter.AddressAdapter;
import com.sydenex.petcar.app.controller.ConfirmController;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.AddressModel;
import com.sydenex.petcar.app.parser.AddressParser;
import com.sydenex.petcar.app.task.GetAddressListTask;
import com.sydenex.petcar.app.utils.view.CusListView;
import com.sydenex.petcar.utils.LogUtil;

import java.util.List;

/**
 * @description 地址列表
 */
public class AddressListActivity extends BaseActivity {
    private final String TAG = "地址列表";

    /**
     * Intent extra key. When it is true, the page acts as a picker and finish(AddressModel)
     * returns the chosen model; when the extra is absent, it defaults to false.
     */
    public static final String KEY_FLAG = "key_select_flag";
    private boolean mFlag = false;

    private Context mContext = null;
    private View mView = null;

    private HeaderController mHeaderController = null;

    private ConfirmController mConfirmController = null;

    private CusListView mCusListView = null;

    private AddressAdapter mAddressAdapter = null;

    private View mRlAddAddress = null;

    /**
     * Raw List holding whatever AddressParser.doListParser returns; it is replaced on each
     * successful fetch.
     */
    private List mAddressList = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initData() {
        this.mContext = this;
        this.mView = findViewById(R.id.parent);
        this.mFlag = getIntent().getBooleanExtra(KEY_FLAG, false);
    }

    @Override
    protected void initView() {
        this.mHeaderController = new HeaderController(this.mContext, this.mView);
        this.mHeaderController.setTitle("地址列表");
        this.mConfirmController = new ConfirmController(this.mContext, this.mView);

        this.mRlAddAddress = findViewById(R.id.add_address);
        this.mRlAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddAddressActivity.class));
            }
        });

        this.mCusListView = (CusListView) findViewById(R.id.address_list);
        this.mCusListView.setDividerHeight(0);
        // Starts with an adapter that has no data set; the list view gets a filled adapter only
        // after a fetch returns a non-empty list.
        this.mCusListView.setAdapter(new AddressAdapter(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(AddressListActivity.this, VerifiedUserActivity.class));
            finish();
        } else {

            // mAddressAdapter stays null until the first successful fetch, so the loading
            // indicator appears only on the first load; later resumes refresh quietly over the
            // list already shown.
            if (this.mAddressAdapter == null) {
                this.mConfirmController.setProgressBar(true);
                this.mConfirmController.setMessage("正在获取地址列表...");
            }
            //获取地址列表
            new GetAddressListTask(this, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    // The empty-list message is set before the result is checked, so it stays
                    // visible when the request fails or the parsed list is null or empty; only a
                    // non-empty list hides the controller.
                    mConfirmController.setProgressBar(false);
                    mConfirmController.setMessage("您还未添加地址信息...");
                    if (result.getStatus()) {
                        // A new adapter is built on every successful response but attached only
                        // when the parsed list has at least one entry, so an empty result leaves
                        // the list view with the adapter it already had.
                        mAddressAdapter = new AddressAdapter(mContext);
                        mAddressList = new AddressParser(result.getData()).doListParser();
                        if (mAddressList != null && mAddressList.size() > 0) {
                            mAddressAdapter.setData(mAddressList);
                            mCusListView.setAdapter(mAddressAdapter);
                            mConfirmController.hide();
                        }

                    }
                }
            }).start();

        }
    }


    /**
     * Does nothing unless the page was opened in selection mode. Otherwise it puts the model under
     * key_return_address with RESULT_OK and closes through the plain Activity finish. The model
     * must be non-null, because its name and telephone are logged.
     */
    public void finish(AddressModel model) {
        if (mFlag) {
            Intent it = new Intent();
            it.putExtra("key_return_address", model);
            setResult(RESULT_OK, it);
            LogUtil.e("test", model.getName() + ":" + model.getTelephone());
            super.finish();
        }
    }
}

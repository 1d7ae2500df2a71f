/*
 * Lets a logged-in user enter a new address and contact number and submit them to the server.
 * initData stores the context and root view, and initView then passes them to the header
 * controller and the address-picker controller. The header's save button checks the input and
 * starts an AddAddressTask, whose callback shows the server's message and closes the page on
 * success. onResume sends users who are not logged in to the verification page.
 */
package com.sydenex.petcar.app.activity.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.activity.register.VerifiedUserActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.controller.order.SelectAddressController;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.task.AddAddressTask;

public class AddAddressActivity extends BaseActivity {
    private final String TAG = "添加地址";

    private Context mContext = null;
    private View mView = null;

    private HeaderController mHeaderController = null;

    private SelectAddressController mSelectAddressController = null;

    private EditText mEtTelephone = null;
    private View mRlClear = null;

    private AddAddressTask mAddAddressTask = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initData() {
        this.mContext = this;
        this.mView = findViewById(R.id.parent);
    }

    @Override
    protected void initView() {
        // Depends on initData having run first, because mContext and mView are still null until it
        // does.
        this.mHeaderController = new HeaderController(this.mContext, this.mView);
        this.mHeaderController.setTitle("添加地址");
        this.mHeaderController.setBtnRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap while an earlier save is still running, so repeated taps cannot
                // submit the same address twice; after a task finishes, the next tap creates a new
                // one.
                if (mAddAddressTask == null || !mAddAddressTask.isRunning()) {
                    String address = mSelectAddressController.getAddress();
                    String telephone = mEtTelephone.getText().toString().trim();
                    // The address is checked before the telephone, so when both are empty only the
                    // address prompt appears; the telephone is trimmed, so a field holding only
                    // whitespace counts as empty.
                    if (StringUtil.isEmpty(address)) {
                        popMessage("请输入地址...");
                    } else if (StringUtil.isEmpty(telephone)) {
                        popMessage("请输入联系方式...");
                    } else {
                        //添加地址的任务
                        mAddAddressTask = new AddAddressTask(mContext, address, telephone, new HttpSuccessListener() {
                            @Override
                            public void finish(HttpTaskResult result) {
                                // The server message is shown for both success and failure; only a
                                // successful status closes the page, so a failed save leaves the
                                // input in place for a retry.
                                popMessage(result.getMessage());
                                if (result.getStatus()) {
                                    AddAddressActivity.this.finish();
                                }
                            }
                        });
                        mAddAddressTask.start();
                    }
                }
            }
        });

        // Created after the save listener is registered, but the listener reads it only on a
        // click, and by then initView has finished.
        this.mSelectAddressController = new SelectAddressController(this.mContext, this.mView, true);

        this.mEtTelephone = (EditText) findViewById(R.id.telephone);
        // Sets the typed text to the hint's colour state list.
        this.mEtTelephone.setTextColor(mEtTelephone.getHintTextColors());
        this.mRlClear = findViewById(R.id.clear_rl);
        this.mRlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the telephone field and the selected address together, so the form goes
                // back to empty in one tap.
                mEtTelephone.setText("");
                mSelectAddressController.clear();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so a user who logs out elsewhere and
        // comes back here is redirected and this page is closed.
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(AddAddressActivity.this, VerifiedUserActivity.class));
            finish();
        }
    }
}

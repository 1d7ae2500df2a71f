/*
 * Edits or deletes one saved address passed in through the key_address_model extra. initData reads
 * the model, and the end of initView fills the telephone field and address picker from it, so the
 * extra must be present. Saving writes the trimmed input back into that same model object and
 * sends it with EditAddressTask, leaving the page open. The remove button asks for confirmation in
 * a CustomDialog and runs RemoveAddressTask, closing the page only when removal succeeds. onResume
 * redirects users who are not logged in.
 */
package com.sydenex.petcar.app.activity.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydenex.car.mylibrary.dialog.CustomDialog;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.activity.register.VerifiedUserActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.controller.order.SelectAddressController;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.AddressModel;
import com.sydenex.petcar.app.task.EditAddressTask;
import com.sydenex.petcar.app.task.RemoveAddressTask;

public class EditAddressActivity extends BaseActivity {
    private final String TAG = "编辑地址页面";

    private Context mContext = null;
    private View mView = null;

    private HeaderController mHeaderController = null;

    private SelectAddressController mSelectAddressController = null;

    private EditText mEtTelephone = null;
    private View mRlRemove = null;

    private EditAddressTask mTask = null;

    /**
     * Address read from the launching Intent; the save handler changes this object in place before
     * sending it.
     */
    private AddressModel mAddressModel = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so the page cannot be used after logout; the user is sent to
        // verification and this page closes.
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(EditAddressActivity.this, VerifiedUserActivity.class));
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initData() {
        this.mContext = this;
        this.mView = findViewById(R.id.parent);
        this.mAddressModel = (AddressModel) getIntent().getSerializableExtra("key_address_model");
    }

    @Override
    protected void initView() {
        this.mHeaderController = new HeaderController(this.mContext, this.mView);
        this.mHeaderController.setTitle("编辑地址");
        this.mHeaderController.setBtnRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while an edit request is still running; after it finishes, a new
                // task is created on the next tap.
                if (mTask == null || !mTask.isRunning()) {
                    String address = mSelectAddressController.getAddress();
                    String telephone = mEtTelephone.getText().toString().trim();
                    // The address is checked before the telephone, and the telephone is trimmed,
                    // so whitespace alone triggers the contact prompt.
                    if (StringUtil.isEmpty(address)) {
                        popMessage("请输入地址...");
                    } else if (StringUtil.isEmpty(telephone)) {
                        popMessage("请输入联系方式...");
                    } else {
                        // The model is updated before the request is sent, so it already holds the
                        // new values even if the server rejects the edit; the address text is
                        // stored as the model's name.
                        mAddressModel.setName(address);
                        mAddressModel.setTelephone(telephone);
                        mTask = new EditAddressTask(mContext, mAddressModel, new HttpSuccessListener() {
                            @Override
                            public void finish(HttpTaskResult result) {
                                // Only shows the server's message; unlike adding an address, a
                                // successful edit does not close the page.
                                popMessage(result.getMessage());
                            }
                        });
                        mTask.start();
                    }
                }
            }
        });

        this.mSelectAddressController = new SelectAddressController(this.mContext, this.mView, true);

        this.mEtTelephone = (EditText) findViewById(R.id.telephone);
        this.mEtTelephone.setTextColor(mEtTelephone.getHintTextColors());
        this.mRlRemove = findViewById(R.id.remove_address_rl);
        this.mRlRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap of the remove button; it is final so the
                // cancel listener can dismiss it.
                final CustomDialog mCustomDialog = new CustomDialog(mContext, 5);
                mCustomDialog.setMessage("您确定要删除该地址信息吗？");
                mCustomDialog.setButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CustomDialog has already dismissed the dialog on this tap, so the removal
                        // starts once. The page closes only when removal succeeds.
                        new RemoveAddressTask(mContext, mAddressModel, new HttpSuccessListener() {
                            @Override
                            public void finish(HttpTaskResult result) {
                                popMessage(result.getMessage());
                                if (result.getStatus()) {
                                    EditAddressActivity.this.finish();
                                }
                            }
                        }).start();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only dismisses the dialog and leaves the address unchanged.
                        mCustomDialog.dismiss();
                    }
                });
                mCustomDialog.show();
            }
        });

        // Fills the inputs last, once the controller and field exist; without the
        // key_address_model extra, mAddressModel is null and this call fails.
        this.mEtTelephone.setText(this.mAddressModel.getTelephone());
        this.mSelectAddressController.setAddress(this.mAddressModel.getName());
    }
}

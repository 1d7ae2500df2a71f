/*
 * Lets the user ask for a password-reset code for a phone number. The phone field is pre-filled
 * from the device's line number. When the header's right button is pressed, the number is checked
 * and a GetVerificationCodeTask is started. If the server reports success, the screen opens
 * ResetPasswordActivity, passes the number under "key_telephone" and closes itself. All setup
 * happens in initView, and initData does nothing.
 */
package com.sydenex.petcar.app.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.task.GetVerificationCodeTask;

public class ForgetPasswordActivity extends BaseActivity {

    private final String TAG = "忘记密码";
    private View mView = null;
    private Context mContext = null;
    private HeaderController mHeaderController = null;
    private EditText mEtTelephone = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        mView = findViewById(R.id.parent);
        mContext = this;

        // The device line number, if the telephony service provides one, is only a starting value
        // that the user can overwrite before submitting.
        TelephonyManager phoneMgr= (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        mEtTelephone = (EditText) findViewById(R.id.et_telephone);
        mEtTelephone.setText(phoneMgr.getLine1Number());

        mHeaderController = new HeaderController(mContext, mView);
        mHeaderController.setTitle(TAG);
        mHeaderController.hideLeftBtn();
        mHeaderController.setBtnRight("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is trimmed so that stray spaces around it do not make
                // StringUtil.isPhoneNumber reject it.
                final String telephone = mEtTelephone.getText().toString().trim();

                // An invalid number stops here with a message, and no request is sent.
                if (!StringUtil.isPhoneNumber(telephone)){
                    popMessage("请输入正确的手机号");
                } else {
                    GetVerificationCodeTask task = new GetVerificationCodeTask(
                            mContext, telephone, new HttpSuccessListener() {
                        @Override
                        public void finish(HttpTaskResult result) {
                            // The server's message is shown whether the request succeeded or
                            // failed.
                            popMessage(result.getMessage());
                            if (result.getStatus()){
                                Intent intent = new Intent(mContext, ResetPasswordActivity.class);
                                // ResetPasswordActivity reads this same key in its initData, so
                                // the two strings must stay identical.
                                intent.putExtra("key_telephone", telephone);
                                startActivity(intent);
                                // The call is qualified with the outer class because, inside the
                                // listener, a bare finish() would resolve to the listener's own
                                // finish(HttpTaskResult) and not compile.
                                ForgetPasswordActivity.this.finish();
                            }
                        }
                    });
                    task.start();
                }
            }
        });
    }
}

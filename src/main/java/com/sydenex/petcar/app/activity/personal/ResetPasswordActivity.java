/*
 * Completes a password reset for the number that ForgetPasswordActivity passes in under
 * "key_telephone". The label shows that number through getSecurityPhone. The header's "done"
 * button checks the code field and both password fields, then sends a ResetPasswordTask and closes
 * the screen on success. A resend link is disabled by a 60-second CountDownTimer, which starts
 * when the screen opens and restarts after each successful resend.
 */
package com.sydenex.petcar.app.activity.personal;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.task.GetVerificationCodeTask;
import com.sydenex.petcar.app.task.ResetPasswordTask;

public class ResetPasswordActivity extends BaseActivity {

    private final String TAG = "重置密码";
    private View mView = null;
    private Context mContext = null;
    private HeaderController mHeaderController = null;
    /**
     * Read from the intent in initData, this number is used for the label, the resend request and
     * the reset request.
     */
    private String mTelephone = null;
    private TextView mTvLabel = null;
    private TextView mTvReset = null;
    private EditText mEtVcode = null;
    private EditText mEtPasswd1 = null;
    private EditText mEtPasswd2 = null;
    /**
     * This holds the latest timer started by initTimer, and onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer = null;
    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initData() {
        mTelephone = getIntent().getStringExtra("key_telephone");
    }

    @Override
    protected void initView() {
        mView = findViewById(R.id.parent);
        mContext = this;

        mHeaderController = new HeaderController(mContext, mView);
        mHeaderController.setTitle("修改密码");
        mHeaderController.setBtnRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are trimmed, so passwords are compared and sent without leading
                // or trailing spaces.
                String vcode = mEtVcode.getText().toString().trim();
                String passwd = mEtPasswd1.getText().toString().trim();
                String passwd1 = mEtPasswd2.getText().toString().trim();

                // The checks run in order: code, then both password fields, then whether they
                // match. The first failure shows its message and nothing is sent.
                if (StringUtil.isEmpty(vcode)){
                    popMessage("请输入验证码");
                } else if (StringUtil.isEmpty(passwd) || StringUtil.isEmpty(passwd1)){
                    popMessage("请输入新密码");
                } else if (!passwd.equals(passwd1)) {
                    popMessage("两次密码不一致");
                } else {
                    ResetPasswordTask task = new ResetPasswordTask(
                            mContext, mTelephone, vcode, passwd, new HttpSuccessListener() {
                        @Override
                        public void finish(HttpTaskResult result) {
                            popMessage(result.getMessage());
                            if (result.getStatus()){
                                // The call is qualified because, inside the listener, a bare
                                // finish() would name the listener's finish(HttpTaskResult).
                                ResetPasswordActivity.this.finish();
                            }
                        }
                    });

                    task.start();
                }
            }
        });

        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mTvLabel.setText("验证码已发送至："+getSecurityPhone(mTelephone));

        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mEtVcode = (EditText) findViewById(R.id.et_vcode);
        mEtPasswd1 = (EditText) findViewById(R.id.et_new_passwd);
        mEtPasswd2 = (EditText) findViewById(R.id.et_re_new_passwd);

        // The countdown starts as soon as the screen opens, since the previous screen only opens
        // it after a code request has succeeded.
        initTimer();
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend uses the same number. The countdown restarts only after the server
                // reports success, so after a failed resend the link stays enabled and can be
                // pressed again.
                GetVerificationCodeTask task = new GetVerificationCodeTask(
                        mContext, mTelephone, new HttpSuccessListener() {
                    @Override
                    public void finish(HttpTaskResult result) {
                        popMessage(result.getMessage());
                        if (result.getStatus()){
                            initTimer();
                        }
                    }
                });
                task.start();
            }
        });
    }

    private void initTimer() {
        // The link is disabled before the countdown starts so that it cannot be pressed again
        // while the countdown runs.
        mTvReset.setEnabled(false);
        // A new timer is created on every call; resend stays disabled until the last one ends, and
        // the one kept here is cancelled when the screen is destroyed.
        mCountDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvReset.setText("重新发送("+(millisUntilFinished / 1000)+")");
            }

            @Override
            public void onFinish() {
                mTvReset.setEnabled(true);
                mTvReset.setText("重新发送");
            }
        };

        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks, so they no longer update the label after the screen
        // is destroyed.
        mCountDownTimer.cancel();
    }
}

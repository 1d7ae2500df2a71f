/*
 * Confirms a user's phone number with an SMS code and, on success, signs that user in. The send
 * button runs GetVerificationCodeTask and locks itself behind a 60-second countdown. The confirm
 * button validates the phone and code and sends them to VerifiedUserTask together with the MAC
 * value from PreferencesHelper. A successful response is parsed into a user, stored in LoginHelper
 * and logged in again through the chat helper, and the user's pets are saved locally before the
 * screen closes. onDestroy cancels any running countdown.
 */
package com.sydenex.petcar.app.activity.register;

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
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.helper.PreferencesHelper;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.parser.UserParser;
import com.sydenex.petcar.app.task.GetVerificationCodeTask;
import com.sydenex.petcar.app.task.VerifiedUserTask;
import com.sydenex.petcar.utils.LogUtil;

public class VerifiedUserActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "用户手机验证页面";
    private EditText mTelephoneEditText = null;
    private TextView mSendTextView = null;
    private EditText mVerificationCodeEditText = null;
    private HeaderController mHeaderController = null;
    /**
     * The root view is looked up in initData and handed to HeaderController for the title bar.
     */
    private View mView = null;
    private CountDownTimer mCountDownTimer = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_verified_user;
    }

    @Override
    protected void initData() {
        this.mView = findViewById(R.id.parent);
    }

    @Override
    protected void initView() {
        this.mHeaderController = new HeaderController(this, mView);
        this.mHeaderController.setTitle("认证用户手机号");


        this.mTelephoneEditText = (EditText) this
                .findViewById(R.id.register_telephone_et);
        this.mSendTextView = (TextView) this
                .findViewById(R.id.register_send_tv);
        this.mSendTextView.setOnClickListener(this);
        this.mVerificationCodeEditText = (EditText) this
                .findViewById(R.id.register_verification_code_et);

        this.findViewById(R.id.register_confirm_tv).setOnClickListener(this);
    }

    /**
     * Returns null instead of the text when the number fails StringUtil.isPhoneNumber, and
     * doRegister relies on that null.
     */
    private String getTelephoneNum() {
        String telephoneNum = this.mTelephoneEditText.getText().toString();
        if (!StringUtil.isPhoneNumber(telephoneNum)) {
            return null;
        }
        return telephoneNum;
    }

    /**
     * Sends only the phone and the code, with no password. The phone is checked first, so when
     * both fields are bad only the phone message appears.
     */
    private void doRegister() {
        String telephone = this.getTelephoneNum();
        String verificationCode = this.mVerificationCodeEditText.getText()
                .toString().trim();

        if (telephone == null) {
            this.popMessage("请检查您输入的手机号");
            return;
        }

        if (verificationCode == null || verificationCode.length() <= 0) {
            this.popMessage("请检查您输入的验证码");
            return;
        }

        LogUtil.d(TAG, telephone);

        // The MAC value kept in PreferencesHelper is sent along with the phone and the code.
        String mac = PreferencesHelper.getInstance().getMac();

        VerifiedUserTask verifiedUserTask = new VerifiedUserTask(this, mac, telephone, verificationCode, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {

                // Unlike the code request, a message is shown only on failure; on success the
                // screen closes without one.
                if (result.getStatus()) {
                    UserModel userModel = new UserParser(result
                            .getData()).doParser();
                    LoginHelper.getInstance().setUserInfo(userModel);
                    EaseMobHelper.getInstance().reLogin();
                    // Pets returned with the user are written to the local database after the
                    // session is stored.
                    new PetDBManager().addPetList(userModel.getPetModels());
                    // No new screen is started, so finishing returns to whichever activity opened
                    // this one.
                    VerifiedUserActivity.this.finish();
                } else {
                    popMessage(result.getMessage());
                }
            }
        });
        verifiedUserTask.start();
    }

    private void getVerificationCode() {
        final String telephone = this.getTelephoneNum();

        if (!StringUtil.isPhoneNumber(telephone)) {
            this.popMessage("请检查您输入的手机号码");
            return;
        }

        GetVerificationCodeTask getVerificationCodeTask = new GetVerificationCodeTask(
                this, telephone, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                popMessage(result
                        .getMessage());
                if (result.getStatus()) {
                    // The button stays disabled for the 60-second countdown, which ticks every
                    // second. onTick shows whole seconds, so 15800 ms reads "重发(15)", and onFinish
                    // enables the button again.
                    mSendTextView
                            .setEnabled(false);

                    mCountDownTimer = new CountDownTimer(
                            60000L, 1000) {

                        @Override
                        public void onFinish() {
                            mSendTextView
                                    .setEnabled(true);
                            mSendTextView
                                    .setText("重发");
                        }

                        @Override
                        public void onTick(
                                long millisUntilFinished) {
                            mSendTextView
                                    .setText("重发("
                                            + millisUntilFinished
                                            / 1000 + ")");
                        }
                    };
                    mCountDownTimer.start();
                }
            }
        });
        getVerificationCodeTask.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest countdown so it stops updating the button after the screen is
        // destroyed; it is null when no code was requested.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_send_tv: {
                this.getVerificationCode();
                break;
            }
            case R.id.register_confirm_tv: {
                this.doRegister();
                break;
            }
        }
    }
}

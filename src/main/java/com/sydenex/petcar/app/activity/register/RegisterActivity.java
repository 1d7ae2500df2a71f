/*
 * Registers a new account from a phone number, an SMS verification code and a password, with a cat
 * or dog image for the chosen pet kind. The pet kind arrives in the "petkind" intent extra, is
 * normalised by initImage and is forwarded to the main page after success. The send button
 * requests a code with GetVerificationCodeTask and then locks itself behind a 60-second
 * CountDownTimer. The confirm button validates all three fields and runs RegisterTask, whose
 * callback stores the parsed user, logs in again through the chat helper and opens the main page.
 * onDestroy cancels any running countdown.
 */
package com.sydenex.petcar.app.activity.register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.activity.MainPageActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.parser.UserParser;
import com.sydenex.petcar.app.task.GetVerificationCodeTask;
import com.sydenex.petcar.app.task.RegisterTask;
import com.sydenex.petcar.app.utils.Constant;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "注册页面";
    private ImageView mPetKindImageView = null;
    private EditText mTelephoneEditText = null;
    private TextView mSendTextView = null;
    private EditText mVerificationCodeEditText = null;
    private EditText mPasswordEditText = null;

    /**
     * This is null until initData reads the intent. Whenever initImage has run, it holds DOG or
     * CAT, because the default branch writes CAT back.
     */
    private Constant.PetKind mPetKind = null;

    private View mView = null;
    private HeaderController mHeaderController = null;
    /**
     * Only the most recent timer is kept, and onDestroy cancels that one.
     */
    private CountDownTimer mCountDownTimer = null;

    /**
     * Returns null instead of the text when the number fails StringUtil.isPhoneNumber, and
     * doRegister tests for that null.
     */
    private String getTelephoneNum() {
        String telephoneNum = this.mTelephoneEditText.getText().toString();
        if (!StringUtil.isPhoneNumber(telephoneNum)) {
            return null;
        }
        return telephoneNum;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * hasFocus selects the "_passwd" variant of the image, shown while the password field has
     * focus, and the plain image otherwise.
     */
    private void initImage(boolean hasFocus) {

        // a missing pet kind falls back to the cat image
        switch (this.mPetKind == null ? Constant.PetKind.CAT : this.mPetKind) {
            // Only DOG has its own images; every other kind is drawn as CAT and stored as CAT.
            case DOG: {
                this.mPetKindImageView.setImageResource(hasFocus ? R.drawable.registe_logo_dog_passwd : R.drawable.registe_logo_dog);
                break;
            }
            default: {
                this.mPetKind = Constant.PetKind.CAT;
                this.mPetKindImageView.setImageResource(hasFocus ? R.drawable.registe_logo_cat_passwd : R.drawable.registe_logo_cat);
                break;
            }
        }
    }

    @Override
    protected void initView() {
        this.mHeaderController= new HeaderController(this,mView);
        this.mHeaderController.setTitle("注册");

        this.mPetKindImageView = (ImageView) this
                .findViewById(R.id.register_pet_kind_iv);
        this.initImage(false);

        this.mTelephoneEditText = (EditText) this
                .findViewById(R.id.register_telephone_et);
        this.mSendTextView = (TextView) this
                .findViewById(R.id.register_send_tv);
        this.mSendTextView.setOnClickListener(this);
        this.mVerificationCodeEditText = (EditText) this
                .findViewById(R.id.register_verification_code_et);

        this.mPasswordEditText = (EditText) this
                .findViewById(R.id.register_password_et);
        this.mPasswordEditText
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        RegisterActivity.this.initImage(hasFocus);
                    }

                });

        this.findViewById(R.id.register_confirm_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        this.mView=this.findViewById(R.id.parent);
        // This is null when the caller passes no "petkind" extra, and initImage handles that case.
        this.mPetKind = (Constant.PetKind) this.getIntent().getSerializableExtra(
                "petkind");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    private void doRegister() {
        String telephone = this.getTelephoneNum();
        // The code and password are trimmed, so surrounding spaces neither count toward length nor
        // reach the server. The phone number is not trimmed.
        String verificationCode = this.mVerificationCodeEditText.getText()
                .toString().trim();
        String password = this.mPasswordEditText.getText().toString()
                .trim();

        if (telephone == null) {
            this.popMessage("请检查您输入的手机号");
            return;
        }

        if (verificationCode == null || verificationCode.length() <= 0) {
            this.popMessage("请检查您输入的验证码");
            return;
        }

        // The password must be 6 to 16 characters after trimming. For example, " 12345 " fails as
        // 5 characters, and a 17-character password fails too.
        if (password == null || password.length() < 6 || password.length() > 16) {
            this.popMessage("请检查您输入的密码");
            return;
        }

        RegisterTask registerTask = new RegisterTask(this, telephone,
                password, verificationCode, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                // The server message appears whether or not registration succeeded.
                RegisterActivity.this.popMessage(result
                        .getMessage());
                if (result.getStatus()) {
                    UserModel userModel = new UserParser(result
                            .getData()).doParser();

                    // If parsing yields no user, nothing is stored and the screen stays open, even
                    // though the server reported success.
                    if (userModel != null) {
                        LoginHelper.getInstance()
                                .setUserInfo(userModel);
                        EaseMobHelper.getInstance().reLogin();
                        Intent intent = new Intent(
                                RegisterActivity.this,
                                MainPageActivity.class);
                        // Forwards the pet kind to the main page under the same "petkind" key it
                        // arrived with.
                        intent.putExtra("petkind", RegisterActivity.this.mPetKind);
                        RegisterActivity.this.startActivity(intent);
                        RegisterActivity.this.finish();
                    }
                }
            }
        });
        registerTask.start();
    }

    private void getVerificationCode() {
        final String telephone = this.getTelephoneNum();

        if (!StringUtil.isPhoneNumber(telephone)) {
            this.popMessage("请检查您输入的手机号码");
            return;
        }

        GetVerificationCodeTask getVerificationCodeTask = new GetVerificationCodeTask(
                this, telephone, "register", new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                RegisterActivity.this.popMessage(result
                        .getMessage());
                if (result.getStatus()) {
                    // Disabling the button while the countdown runs blocks a second code request,
                    // and a second timer, until it ends.
                    RegisterActivity.this.mSendTextView
                            .setEnabled(false);

                    mCountDownTimer = new CountDownTimer(
                            60000L, 1000) {

                        @Override
                        public void onFinish() {
                            // After the full 60 seconds the button is enabled again with the text
                            // "重发".
                            RegisterActivity.this.mSendTextView
                                    .setEnabled(true);
                            RegisterActivity.this.mSendTextView
                                    .setText("重发");
                        }

                        @Override
                        public void onTick(
                                long millisUntilFinished) {
                            // Shows whole seconds left by integer division; for example, 42300 ms
                            // remaining reads "重发(42)".
                            RegisterActivity.this.mSendTextView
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
        // Stops the ticks so they no longer update the button of a destroyed screen. The null
        // check covers the case where no code was ever sent.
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

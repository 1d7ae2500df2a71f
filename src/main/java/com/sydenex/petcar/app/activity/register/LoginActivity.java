/*
 * Lets a user sign in with a phone number and password, or branch off to registration or password
 * recovery. The screen has two modes, switched by showing and hiding views: a chooser with login
 * and register buttons, and a form with phone, password, submit and forgot-password controls.
 * onClick routes the buttons, and login() validates the form and starts a LoginTask. The task
 * callback stores the returned user, logs in again through the chat helper, saves the user's pets
 * locally and opens the main page. Pressing Back while the form is shown returns to the chooser
 * instead of leaving.
 */
package com.sydenex.petcar.app.activity.register;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.activity.MainPageActivity;
import com.sydenex.petcar.app.activity.personal.ForgetPasswordActivity;
import com.sydenex.petcar.app.activity.pet.SelectPetKindActivity;
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.parser.UserParser;
import com.sydenex.petcar.app.task.LoginTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "登陆页面";
    private TextView mLoginTextView = null;
    private TextView mRegisterTextView = null;
    private EditText mTelephoneNumEditText = null;
    /**
     * Its visibility also serves as the mode flag: VISIBLE means the form is shown, and
     * onBackPressed reads it to decide whether to collapse the form or leave the screen.
     */
    private TextView mLoginInTextView = null;
    private TextView mForgotPasswordTextView = null;
    private EditText mPasswordEditText = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        this.mLoginTextView = (TextView) this
                .findViewById(R.id.login_tv);
        this.mRegisterTextView = (TextView) this
                .findViewById(R.id.register_iv);
        this.mTelephoneNumEditText = (EditText) this
                .findViewById(R.id.telephone_num_et);
        this.mLoginInTextView = (TextView) this
                .findViewById(R.id.login_text_tv);
        this.mForgotPasswordTextView = (TextView) this
                .findViewById(R.id.forgot_password_tv);
        this.mPasswordEditText = (EditText) this
                .findViewById(R.id.password_et);

        this.mLoginTextView.setOnClickListener(this);
        this.mRegisterTextView.setOnClickListener(this);
        this.mLoginInTextView.setOnClickListener(this);
        this.mForgotPasswordTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // A user already recorded as logged in skips this screen; finish() removes it, so Back
        // from the main page does not return here.
        if (LoginHelper.getInstance().isLogin()) {
            this.startActivity(new Intent(this, MainPageActivity.class));
            this.finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {
        if (this.mLoginInTextView.getVisibility() == View.VISIBLE) {
            this.showLoginAndRegister();
        } else {
            super.onBackPressed();
        }
    }

    private void showLoginAndRegister() {

        // This is the exact inverse of showLoginIn. The two must stay in sync because
        // onBackPressed checks only one view to tell the modes apart.
        this.mLoginTextView.setVisibility(View.VISIBLE);
        this.mRegisterTextView.setVisibility(View.VISIBLE);

        this.mTelephoneNumEditText.setVisibility(View.GONE);
        this.mPasswordEditText.setVisibility(View.GONE);

        this.mLoginInTextView.setVisibility(View.GONE);
        this.mForgotPasswordTextView.setVisibility(View.GONE);
    }

    private void showLoginIn() {

        this.mLoginTextView.setVisibility(View.GONE);
        this.mRegisterTextView.setVisibility(View.GONE);

        this.mTelephoneNumEditText.setVisibility(View.VISIBLE);
        this.mPasswordEditText.setVisibility(View.VISIBLE);

        this.mLoginInTextView.setVisibility(View.VISIBLE);
        this.mForgotPasswordTextView.setVisibility(View.VISIBLE);
    }

    private void login() {

        String telephone = this.mTelephoneNumEditText.getText().toString();
        // The phone number is checked before the password, so when both are invalid only the phone
        // message is shown and no request is sent.
        if (!StringUtil.isPhoneNumber(telephone)) {
            this.popMessage("请检查您输入的手机号码");
            return;
        }

        String password = this.mPasswordEditText.getText().toString();
        // Only a minimum length is enforced and the text is not trimmed: "12345" is rejected and
        // "123456" passes, with no upper bound, unlike registration.
        if (password == null || password.length() < 6) {
            this.popMessage("请检查您输入的密码");
            return;
        }


        LoginTask loginTask = new LoginTask(this, telephone, password, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                // The server message is shown for both success and failure.
                LoginActivity.this.popMessage(result.getMessage());
                if (result.getStatus()) {
                    UserModel userModel = new UserParser(result.getData()).doParser();
                    // The user is stored before reLogin runs and before the main page starts, so
                    // both see the new session. Pets from the response are then written to the
                    // local database.
                    LoginHelper.getInstance().setUserInfo(userModel);
                    EaseMobHelper.getInstance().reLogin();

                    LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainPageActivity.class));
                    new PetDBManager().addPetList(userModel.getPetModels());

                    LoginActivity.this.finish();
                }
            }
        });
        loginTask.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv: {
                this.showLoginIn();
                break;
            }
            case R.id.register_iv: {
                Intent intent = new Intent(this, SelectPetKindActivity.class);
                // Registration starts at the pet-kind picker rather than at a form, and the
                // "from_registe" extra is set to "1" for it.
                intent.putExtra("from_registe", "1");
                startActivity(intent);
                break;
            }
            case R.id.login_text_tv: {
                this.login();
                break;
            }
            case R.id.forgot_password_tv: {
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                this.startActivity(intent);
            }
        }
    }
}

/*
 * Handles the settings screen, where four rows share one click handler that tells them apart by
 * view identity. The update row runs CheckVersionTask; a non-empty data field is treated as a
 * download link and offered in a confirm dialog. The share row sends a plain-text message through
 * the system chooser. The weibo row starts authorization through SinaAuthHelper, and on completion
 * the token and uid are sent with AddAttentionTask. The logout row clears login state in
 * LoginHelper and EaseMobHelper, then closes the screen. onActivityResult passes returned results
 * to the stored SsoHandler so the authorization flow can finish.
 */
package com.sydenex.petcar.app.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sydenex.car.mylibrary.dialog.CustomDialog;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.helper.SinaAuthHelper;
import com.sydenex.petcar.app.task.AddAttentionTask;
import com.sydenex.petcar.app.task.CheckVersionTask;
import com.sydenex.petcar.utils.LogUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only after the weibo row is pressed, this handler is what onActivityResult forwards
     * returned results to.
     */
    private SsoHandler mSsoHandler;

    private final String TAG = "设置页面";
    private HeaderController mHeaderController = null;
    private Context mContext = null;
    private View mRlUpdate = null;
    private View mRlShare = null;
    private View mRlWeibo = null;
    private View mRlLogout = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        View view = findViewById(R.id.parent);
        mContext = this;
        mHeaderController = new HeaderController(this, view);
        mHeaderController.setTitle("设置");

        mRlUpdate = findViewById(R.id.update_rl);
        mRlUpdate.setOnClickListener(this);
        mRlShare = findViewById(R.id.share_rl);
        mRlShare.setOnClickListener(this);
        mRlWeibo = findViewById(R.id.weibo_rl);
        mRlWeibo.setOnClickListener(this);
        mRlLogout = findViewById(R.id.logout_rl);
        mRlLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by reference against the views stored in initView, so each one must be
        // assigned there before any click can arrive.
        if (v == mRlUpdate) {
            CheckVersionTask task = new CheckVersionTask(this, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    // If the version check fails, no dialog or message is shown.
                    if (result.getStatus()) {
                        final String url = result.getData();
                        // A non-empty data field is taken as a download link and offered in a
                        // dialog. When it is empty, only the server's message is shown.
                        if (!StringUtil.isEmpty(url)) {
                            final CustomDialog mCustomDialog = new CustomDialog(SettingActivity.this, 5);
                            mCustomDialog.setMessage(result.getMessage() + "，是否前往下载？");
                            mCustomDialog.setButton("取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCustomDialog.dismiss();
                                        }
                                    }, "确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirming opens the link with whatever app handles
                                            // ACTION_VIEW for that URI.
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url));
                                            startActivity(intent);
                                        }
                                    });
                            mCustomDialog.show();
                        } else {
                            popMessage(result.getMessage());
                        }
                    }
                }
            });

            task.start();
        } else if (v == mRlShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "洗个毛：宠物洗澡、寄养，预约上门服务，快来试试吧！");
            // Wrapping the intent in createChooser makes the system show its app picker each time
            // instead of going straight to a default app.
            startActivity(Intent.createChooser(intent, "分享"));
        } else if (v == mRlWeibo) {
            SinaAuthHelper sinaAuthLogin = new SinaAuthHelper(mContext, new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    // The token and the uid from the completed authorization are the values
                    // AddAttentionTask sends.
                    String access_token = values.getString("access_token");
                    String expires_in = values.getString("expires_in");
                    String open_id = values.getString("uid");

                    AddAttentionTask task = new AddAttentionTask(mContext, open_id, access_token,
                            new HttpSuccessListener() {
                                @Override
                                public void finish(HttpTaskResult result) {
                                    if (result.getStatus()){

                                    }
                                }
                            });
                    task.start();
                }

                @Override
                public void onWeiboException(WeiboException e) {

                }

                @Override
                public void onCancel() {

                }
            });
            // The handler is stored so that onActivityResult can hand it the authorization result
            // when it comes back.
            mSsoHandler= sinaAuthLogin.getSinaSsoHandler();
        } else if (v == mRlLogout) {
            LogUtil.e(TAG, "logout");
            // Login state is cleared and the helper is logged out before the screen closes.
            LoginHelper.getInstance().loginOut();
            EaseMobHelper.getInstance().loginout();
            ((Activity)mContext).finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler stays null until the weibo row has been used, so before that, returned
        // results are not forwarded.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

// Stand-in for the Weibo sign-in SDK (plain): asks the Weibo app for authorization through an
// activity result and passes that result to the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public static final int REQUEST_CODE = 32973;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    /** Starts the Weibo app's authorization; its result comes back through authorizeCallBack. */
    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        Intent intent = new Intent("com.sina.weibo.action.AUTHORIZE");
        intent.putExtra("appKey", mAuthInfo.getAppKey());
        intent.putExtra("redirectUri", mAuthInfo.getRedirectUrl());
        intent.putExtra("scope", mAuthInfo.getScope());
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            listener.onWeiboException(new WeiboException("Weibo app not installed"));
        }
    }

    /** RESULT_OK gives the result's extras to onComplete; any other result is a cancel. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            mListener.onComplete(data.getExtras());
        } else {
            mListener.onCancel();
        }
    }
}

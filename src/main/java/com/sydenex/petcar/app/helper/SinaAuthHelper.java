package com.sydenex.petcar.app.helper;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo sign-in: authorisation starts as soon as the helper is made; the activity passes its
 * result to getSinaSsoHandler().authorizeCallBack.
 */
public class SinaAuthHelper {

    /** 微博app key */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * OAuth needs this to match the redirect URL registered for the app key.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "follow_app_official_microblog";

    private SsoHandler mSsoHandler = null;

    /**
     * @param context the Activity that gets the authorisation result
     */
    public SinaAuthHelper(Context context, WeiboAuthListener listener) {
        AuthInfo authInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE);
        // Throws ClassCastException unless the context is an Activity.
        mSsoHandler = new SsoHandler((Activity) context, authInfo);
        // Sign-in starts now, so building the helper opens the Weibo login.
        mSsoHandler.authorize(listener);
    }

    public SsoHandler getSinaSsoHandler() {
        return mSsoHandler;
    }
}

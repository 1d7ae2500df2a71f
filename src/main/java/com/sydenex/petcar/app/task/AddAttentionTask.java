/*
 * Prepares a POST to the attention URL that carries the app user's id together with the Weibo uid
 * and access token from a Weibo sign-in; the given listener gets the success reply.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.utils.Constant;

/**
 * Follows the app's Weibo account with the user's Weibo login.
 */
public class AddAttentionTask extends BaseTask {
    public AddAttentionTask(Context context, String weiboUid, String accessToken, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        // Read while the task is built, so a user who is still a guest sends uid "0" here.
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        httpParameter.add("weibo_uid", weiboUid);
        // The token is passed on as given; nothing here checks that it is still valid.
        httpParameter.add("access_token", accessToken);
        mHttpTask = new HttpTask(Constant.ADD_ATTENTION_URL, httpParameter, listener);
        setCustomDialog();
    }
}

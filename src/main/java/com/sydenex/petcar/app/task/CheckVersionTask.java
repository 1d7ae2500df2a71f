/*
 * Builds a POST request to GET_CHECK_UPDATE_URL with the app's build version code and the fixed
 * platform name "android". It sends no user id.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.BuildConfig;
import com.sydenex.petcar.app.utils.Constant;

public class CheckVersionTask extends BaseTask {
    public CheckVersionTask(Context context, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        // VERSION_CODE is the integer build version, sent as decimal text.
        httpParameter.add("version", String.valueOf(BuildConfig.VERSION_CODE));
        httpParameter.add("platform", "android");
        mHttpTask = new HttpTask(Constant.GET_CHECK_UPDATE_URL, httpParameter, listener);
        setCustomDialog();
    }
}

/*
 * Builds a POST request to GET_IM_USER_URL with no parameters; unlike most tasks here it sends no
 * user id.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.utils.Constant;

/**
 * Asks for a guest chat account; no dialog, the context is the Application.
 */
public class GetIMTask extends BaseTask {
    public GetIMTask(Context context, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        // No setCustomDialog call follows, unlike most of the other tasks in this package.
        mHttpTask = new HttpTask(Constant.GET_IM_USER_URL, httpParameter, listener);
    }
}

/*
 * Builds a POST request to GET_USER_ORDERS_URL that carries only the logged-in user's uid; the
 * answer goes to the listener.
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
 * Silent (no dialog): it runs on every main page resume.
 */
public class GetOrderStatusTask extends BaseTask {
    public GetOrderStatusTask(Context context, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        // No setCustomDialog call follows, unlike the address and order list tasks.
        mHttpTask = new HttpTask(Constant.GET_USER_ORDERS_URL, httpParameter, listener);
    }
}

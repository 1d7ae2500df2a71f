/*
 * Builds a POST request to GET_ORDER_LIST_URL for one page of the logged-in user's orders. The
 * caller picks the page number and gets the result through the listener.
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
 * Pages start at 1.
 */
public class GetOrderListTask extends BaseTask {
    public GetOrderListTask(Context context, int page, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        // page is not checked here: for example 3 is sent as "3", and -1 is sent as "-1", so
        // keeping it valid is up to the caller.
        httpParameter.add("page", String.valueOf(page));
        mHttpTask = new HttpTask(Constant.GET_ORDER_LIST_URL, httpParameter, listener);
        setCustomDialog();
    }
}

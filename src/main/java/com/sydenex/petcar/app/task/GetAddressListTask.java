/*
 * Builds a POST request to GET_ADDRESS_LIST_URL for the logged-in user's saved addresses. The uid
 * is its only parameter.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.utils.Constant;

public class GetAddressListTask extends BaseTask {
    public GetAddressListTask(Context context, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        // Results reach the caller only through the listener passed in; this task keeps no copy.
        mHttpTask = new HttpTask(Constant.GET_ADDRESS_LIST_URL, httpParameter, listener);
        setCustomDialog();
    }
}

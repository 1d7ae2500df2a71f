/*
 * Builds a POST request to CANCEL_ORDER_URL that cancels one order, identified by orderId together
 * with the logged-in user's uid.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.utils.Constant;

public class CancalOrderTask extends BaseTask {
    public CancalOrderTask(Context context, String orderId, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        // The uid is read from LoginHelper when the task is built, so the user info must be there
        // at that moment.
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        httpParameter.add("order_id", orderId);
        mHttpTask = new HttpTask(Constant.CANCEL_ORDER_URL, httpParameter, listener);
        setCustomDialog();
    }
}

/*
 * Builds a POST request that places an order. It carries the logged-in user's uid, the packed pet
 * list, the chosen address's name and telephone, a remark, a payment flag and the order time. The
 * request goes to ADD_ORDER_URL, and the caller's listener gets the success result.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.AddressModel;
import com.sydenex.petcar.app.utils.Constant;

/**
 * petInfo: one pid#type#..#weight#day#room#food#day entry per pet, joined with ":".
 */
public class AddOrderTask extends BaseTask {
    public AddOrderTask(Context context, String petInfo, AddressModel address, String remark,
            boolean payOnline, String time, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        httpParameter.add("pets", petInfo);
        httpParameter.add("address", address.getName());
        httpParameter.add("telephone", address.getTelephone());
        httpParameter.add("remark", remark);
        // A true payOnline sends "1"; false sends "0".
        httpParameter.add("pay_method", payOnline ? "1" : "0");
        httpParameter.add("order_time", time);
        // The request is stored in the inherited mHttpTask field rather than sent here.
        mHttpTask = new HttpTask(Constant.ADD_ORDER_URL, httpParameter, listener);
        setCustomDialog();
    }
}

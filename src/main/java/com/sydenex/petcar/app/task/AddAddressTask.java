/*
 * Prepares a POST to the add-address URL carrying the user id, the address text and the telephone,
 * and hands the success reply to the given listener. The user id is read from LoginHelper while
 * the task is built, so a guest sends uid "0".
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.utils.Constant;

public class AddAddressTask extends BaseTask {
    public AddAddressTask(Context context, String address, String telephone, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        httpParameter.add("address", address);
        httpParameter.add("telephone", telephone);
        mHttpTask = new HttpTask(Constant.ADD_ADDRESS_URL, httpParameter, listener);
        setCustomDialog();
    }
}

/*
 * Prepares a POST to the verified user endpoint with the given mac, telephone and verification
 * code, plus a fixed "system" value of "0", then calls setCustomDialog.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.utils.Constant;

public class VerifiedUserTask extends BaseTask {
    public VerifiedUserTask(Context context, String mac, String phone, String code,HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("mac", mac);
        // The "system" field is always the string "0", whatever the arguments; only mac, telephone
        // and vcode vary from call to call.
        httpParameter.add("system", "0");
        httpParameter.add("telephone", phone);
        httpParameter.add("vcode", code);
        mHttpTask = new HttpTask(Constant.VERIFIED_USER_URL, httpParameter, listener);
        setCustomDialog();
    }
}

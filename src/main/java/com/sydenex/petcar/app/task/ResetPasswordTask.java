/*
 * Prepares a POST password reset request with the telephone, the MD5.md5Encode form of the new
 * password and the verification code, then calls setCustomDialog.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.car.mylibrary.utils.MD5;
import com.sydenex.petcar.app.utils.Constant;

public class ResetPasswordTask extends BaseTask{
	public ResetPasswordTask(Context context,String phone, String code, String passwd, HttpSuccessListener listener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
		// Parameter names match RegisterTask (telephone, passwd, vcode), but this constructor
		// takes the code before the password, so callers must pass the arguments in that order.
		httpParameter.add("telephone", phone);
		httpParameter.add("passwd", MD5.md5Encode(passwd));
		httpParameter.add("vcode", code);
		mHttpTask = new HttpTask(Constant.RESET_PASSWD_URL, httpParameter, listener);
        setCustomDialog();
	}
}

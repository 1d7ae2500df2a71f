/*
 * Prepares a POST registration request with the telephone, the MD5.md5Encode form of the password
 * and the verification code under "vcode", then calls setCustomDialog.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.car.mylibrary.utils.MD5;
import com.sydenex.petcar.app.utils.Constant;

public class RegisterTask extends BaseTask{
	public RegisterTask(Context context, String telephone, String pwd, String vcode, HttpSuccessListener listener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
		httpParameter.add("telephone", telephone);
		httpParameter.add("passwd", MD5.md5Encode(pwd));
		// The code is added unchanged, with no encoding, unlike the password on the line above.
		httpParameter.add("vcode", vcode);
		mHttpTask = new HttpTask(Constant.REGISTER_URL, httpParameter, listener);
		setCustomDialog();
	}
}

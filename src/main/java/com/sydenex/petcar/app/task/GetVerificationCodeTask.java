/*
 * Prepares a POST to the verification code endpoint that carries the phone number under
 * "telephone". The two constructors differ only in whether a "type" field is also sent. Both store
 * the request in the inherited mHttpTask and call setCustomDialog afterwards.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.utils.Constant;

public class GetVerificationCodeTask extends BaseTask{

	public GetVerificationCodeTask(Context context,String phone, HttpSuccessListener listener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
		httpParameter.add("telephone", phone);
		mHttpTask = new HttpTask(Constant.GET_VERIFICATION_CODE_URL, httpParameter, listener);
		setCustomDialog();
	}

	/**
	 * Builds the same request as the three-argument form, with "type" added after "telephone"; the
	 * URL and listener handling are identical.
	 */
	public GetVerificationCodeTask(Context context,String phone,String type, HttpSuccessListener listener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
		httpParameter.add("telephone", phone);
		httpParameter.add("type", type);
		mHttpTask = new HttpTask(Constant.GET_VERIFICATION_CODE_URL, httpParameter, listener);
		setCustomDialog();
	}
}

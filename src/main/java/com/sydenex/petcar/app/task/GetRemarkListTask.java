/*
 * Prepares a POST request with no body parameters for the order remark list endpoint, storing it
 * in the inherited mHttpTask together with the caller's listener.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.utils.Constant;

public class GetRemarkListTask extends BaseTask{
	public GetRemarkListTask(Context context, HttpSuccessListener listener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
		// Unlike most sibling tasks, this constructor does not call setCustomDialog.
		mHttpTask = new HttpTask(Constant.GET_REMARK_LIST_URL, httpParameter, listener);
	}

}

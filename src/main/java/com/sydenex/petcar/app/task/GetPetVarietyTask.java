/*
 * Builds a POST request to GET_PET_VARIETY_URL that fetches pet varieties, the values AddPetTask
 * later sends back as variety_id and variety.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.utils.Constant;

public class GetPetVarietyTask extends BaseTask {
    public GetPetVarietyTask(Context context, HttpSuccessListener listener) {
        super(context);
        // No user id or other field is added, so the request has no parameters.
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        mHttpTask = new HttpTask(Constant.GET_PET_VARIETY_URL, httpParameter, listener);
        setCustomDialog();
    }
}

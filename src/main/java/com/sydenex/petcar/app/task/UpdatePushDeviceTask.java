/*
 * Prepares a POST that registers a push device id for the current user, tagging the platform with
 * the literal "android".
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.utils.Constant;

public class UpdatePushDeviceTask  extends BaseTask {
    public UpdatePushDeviceTask(Context context, String deviceId) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("device_id", deviceId);
        httpParameter.add("platform", "android");
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        // The listener is null, so nothing here handles the response. The URL also sits under
        // /index.php/api rather than the car_api base that the other tasks use.
        mHttpTask = new HttpTask(Constant.UPDATE_PUSH_DEVICE_URL, httpParameter, null);
    }

}

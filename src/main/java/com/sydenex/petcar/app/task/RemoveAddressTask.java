/*
 * Prepares a POST asking the remove address endpoint to delete one address, identified by the
 * current user's id and the id read from the given AddressModel, then calls setCustomDialog.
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

public class RemoveAddressTask extends BaseTask {
    public RemoveAddressTask(Context context, AddressModel mAddress, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        // The user id is read from LoginHelper when the task is constructed, so login info must
        // already be in place before this constructor runs.
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        httpParameter.add("address_id", mAddress.getId());
        mHttpTask = new HttpTask(Constant.REMOVE_ADDRESS_URL, httpParameter, listener);
        setCustomDialog();
    }
}

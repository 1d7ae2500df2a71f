/*
 * Builds a POST request to EDIT_ADDRESS_URL for one of the logged-in user's addresses, picked by
 * its id. The caller's listener gets the result.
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
 * Saves the new name and telephone already set on the address.
 */
public class EditAddressTask extends BaseTask {
    public EditAddressTask(Context context, AddressModel address, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        // address_id picks which record changes. The name and telephone are both sent every time,
        // not only the field that was edited.
        httpParameter.add("address_id", address.getId());
        httpParameter.add("address", address.getName());
        httpParameter.add("telephone", address.getTelephone());
        mHttpTask = new HttpTask(Constant.EDIT_ADDRESS_URL, httpParameter, listener);
        setCustomDialog();
    }
}

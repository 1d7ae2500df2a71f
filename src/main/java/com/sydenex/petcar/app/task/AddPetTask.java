/*
 * Builds a POST request that registers a new pet for the logged-in user. It sends the nickname, a
 * gender flag, the birthday, the variety's id and name and the avatar data to ADD_PET_URL, with
 * the caller's listener.
 */
package com.sydenex.petcar.app.task;

import android.content.Context;

import com.sydenex.car.mylibrary.network.BaseTask;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.PetVarietyModel;
import com.sydenex.petcar.app.utils.Constant;

/**
 * birthday is epoch seconds; avatar is the Base64 image data.
 */
public class AddPetTask extends BaseTask {
    public AddPetTask(Context context, String nickname, Constant.SEX sex, long birthday,
            PetVarietyModel variety, String avatar, HttpSuccessListener listener) {
        super(context);
        HttpParameter httpParameter = new HttpParameter(Constant.HttpMethod.POST.toString());
        httpParameter.add("user_id", LoginHelper.getInstance().getUserInfo().getUid());
        httpParameter.add("nickname", nickname);
        // Any sex other than MALE, including null, sends "0".
        httpParameter.add("gender", sex == Constant.SEX.MALE ? "1" : "0");
        // The birthday long goes out as decimal text with no range check.
        httpParameter.add("birthday", String.valueOf(birthday));
        // variety must not be null, because both its id and its name are read from it.
        httpParameter.add("variety_id", variety.getVarietyId());
        httpParameter.add("variety", variety.getVarietyName());
        httpParameter.add("avatar", avatar);
        mHttpTask = new HttpTask(Constant.ADD_PET_URL, httpParameter, listener);
        setCustomDialog();
    }
}

package com.sydenex.petcar.app.parser;

import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.UserModel;

import java.util.List;

import org.json.JSONObject;

/**
 * Reads a user with chat login, balance and pets; the pets use PetParser's keys.
 */
public class UserParser extends BaseParser {

    private final String KEY_USER_ID = "uid";
    private final String KEY_NICKNAME = "nickname";
    private final String KEY_AVATAR = "avatar";
    private final String KEY_TELEPHONE = "telephone";
    private final String KEY_IM_USER = "im_user";
    private final String KEY_IM_PASSWD = "im_passwd";
    private final String KEY_BALANCE = "balance";
    private final String KEY_PETS = "pets";

    public UserParser(String data) {
        super(data);
    }

    /**
     * The scalar keys are required; "pets" is optional, and an absent or empty list leaves the
     * user's pets null.
     */
    @Override
    public UserModel doParser() {
        UserModel userModel = null;
        JSONObject jsonObject = getJsonObj();
        try {
            // getString throws on a missing key, so any missing scalar key makes this return null.
            String uid = jsonObject.getString(KEY_USER_ID);
            String nickname = jsonObject.getString(KEY_NICKNAME);
            String avatar = jsonObject.getString(KEY_AVATAR);
            String telephone = jsonObject.getString(KEY_TELEPHONE);
            String im_user = jsonObject.getString(KEY_IM_USER);
            String im_passwd = jsonObject.getString(KEY_IM_PASSWD);
            String balance = jsonObject.getString(KEY_BALANCE);
            // im_user and im_passwd become the user's chat id and password.
            userModel = new UserModel(uid, nickname, avatar, telephone, im_user, im_passwd, balance);
            // optString does not throw on an absent key, so a user without pets still parses.
            String pets = jsonObject.optString(KEY_PETS);
            List<PetModel> pet_list = new PetParser(pets).doListParser();
            userModel.setPetModels(pet_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userModel;
    }

    /**
     * The server never sends a list of users.
     */
    @Override
    public List doListParser() {
        return null;
    }
}

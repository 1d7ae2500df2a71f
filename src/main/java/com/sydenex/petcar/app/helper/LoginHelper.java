package com.sydenex.petcar.app.helper;

import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.UserModel;

import java.util.List;

/**
 * The current user, kept through PreferencesHelper. Until someone logs in it is a guest with uid
 * "0" that only carries chat credentials.
 */
public class LoginHelper {

    private static LoginHelper sInstance = null;

    private UserModel mUserModel = null;

    private LoginHelper() {
        // Read once here, so the pets start null until setPetList or addPetModel fills them.
        mUserModel = PreferencesHelper.getInstance().getUserInfo();
    }

    public static synchronized LoginHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LoginHelper();
        }
        return sInstance;
    }

    /**
     * True when the stored user is a real account, i.e. its uid is not "0".
     */
    public boolean isLogin() {
        String uid = mUserModel.getUid();
        // A null or empty uid also counts as not logged in, as does the guest uid "0".
        return uid != null && uid.length() > 0 && !"0".equals(uid);
    }

    /**
     * Never null: a guest with uid "0" when nobody is logged in.
     */
    public UserModel getUserInfo() {
        return mUserModel;
    }

    /**
     * Stores the user who just logged in, registered or verified, with its pets.
     */
    public void setUserInfo(UserModel userModel) {
        // Preferences never hold pets, so only this in-memory copy keeps the user's pets.
        PreferencesHelper.getInstance().updateUserInfo(userModel);
        mUserModel = userModel;
    }

    public void setPetList(List<PetModel> pets) {
        // Memory only; nothing is written to preferences, so pets are lost on a new process.
        mUserModel.setPetModels(pets);
    }

    public void addPetModel(PetModel pet) {
        mUserModel.addPetModel(pet);
    }

    /**
     * Re-reads the stored user; the pets in memory are kept.
     */
    public void reload() {
        UserModel userModel = PreferencesHelper.getInstance().getUserInfo();
        // The stored user comes back with a null pet list, so the pets in memory are carried over.
        userModel.setPetModels(mUserModel.getPetModels());
        mUserModel = userModel;
    }

    /**
     * Back to a guest without chat credentials or order status; the app then fetches new guest
     * credentials.
     */
    public void loginOut() {
        mUserModel = new UserModel("0", null, null, null, null, null, null);
        PreferencesHelper.getInstance().updateUserInfo(mUserModel);
        PreferencesHelper.getInstance().setOrderBathType(null);
        PreferencesHelper.getInstance().setOrderFosterType(null);
    }
}

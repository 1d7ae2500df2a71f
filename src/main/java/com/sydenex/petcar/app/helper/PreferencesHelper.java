package com.sydenex.petcar.app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.sydenex.petcar.app.PetCarApplication;
import com.sydenex.petcar.app.models.UserModel;

/**
 * Settings kept in the app's SharedPreferences: the user (without pets, which live in
 * PetDBManager), the device id and the last order status of each service.
 */
public class PreferencesHelper {

    private static final String PREFS_NAME = "petcar";
    private static final String KEY_UID = "uid";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_TELEPHONE = "telephone";
    private static final String KEY_IMID = "imid";
    private static final String KEY_IMPASSWD = "impasswd";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_MAC = "mac";
    private static final String KEY_ORDER_BATH_TYPE = "order_bath_type";
    private static final String KEY_ORDER_FOSTER_TYPE = "order_foster_type";

    private static PreferencesHelper sInstance = null;

    public static synchronized PreferencesHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PreferencesHelper();
        }
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the "petcar" file readable only by this app.
        return PetCarApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores every field of the user but its pets; a null field removes its key.
     */
    public void updateUserInfo(UserModel user) {
        // apply() updates memory at once and writes to disk later, so getUserInfo right after sees
        // the new values.
        getPreferences().edit()
                .putString(KEY_UID, user.getUid())
                .putString(KEY_NICKNAME, user.getNickname())
                .putString(KEY_AVATAR, user.getAvatar())
                .putString(KEY_TELEPHONE, user.getTelephone())
                .putString(KEY_IMID, user.getImid())
                .putString(KEY_IMPASSWD, user.getImpasswd())
                .putString(KEY_BALANCE, user.getBalance())
                .apply();
    }

    /**
     * The stored user, or a guest with uid "0" when none is stored. Its pet list is null.
     */
    public UserModel getUserInfo() {
        SharedPreferences prefs = getPreferences();
        // A missing uid reads as "0", which isLogin treats as a guest.
        return new UserModel(prefs.getString(KEY_UID, "0"), prefs.getString(KEY_NICKNAME, null),
                prefs.getString(KEY_AVATAR, null), prefs.getString(KEY_TELEPHONE, null),
                prefs.getString(KEY_IMID, null), prefs.getString(KEY_IMPASSWD, null),
                prefs.getString(KEY_BALANCE, null));
    }

    /**
     * The device id sent on phone verification: the Wi-Fi MAC, read once and kept.
     */
    public String getMac() {
        String mac = getPreferences().getString(KEY_MAC, null);
        // Only the first call with nothing stored reaches WifiManager.
        if (mac == null) {
            WifiManager wifiManager = (WifiManager) PetCarApplication.getInstance()
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifiManager.getConnectionInfo().getMacAddress();
            // Storing a null address removes the key, so a null result is looked up again on the
            // next call.
            getPreferences().edit().putString(KEY_MAC, mac).apply();
        }
        return mac;
    }

    public void setOrderBathType(String type) {
        // Null removes the key, which is how loginOut clears the bath status.
        getPreferences().edit().putString(KEY_ORDER_BATH_TYPE, type).apply();
    }

    public String getOrderBathType() {
        // Null when no bath status has been stored or it was cleared.
        return getPreferences().getString(KEY_ORDER_BATH_TYPE, null);
    }

    public void setOrderFosterType(String type) {
        getPreferences().edit().putString(KEY_ORDER_FOSTER_TYPE, type).apply();
    }

    public String getOrderFosterType() {
        return getPreferences().getString(KEY_ORDER_FOSTER_TYPE, null);
    }
}

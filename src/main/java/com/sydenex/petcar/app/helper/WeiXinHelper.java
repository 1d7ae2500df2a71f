package com.sydenex.petcar.app.helper;

import android.content.Intent;

import com.sydenex.petcar.app.PetCarApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat payment of an order.
 */
public class WeiXinHelper {

    /** 微信app id */
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    private static WeiXinHelper sInstance = null;

    public static synchronized WeiXinHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WeiXinHelper();
        }
        return sInstance;
    }

    /**
     * Sends the payment request of the order to WeChat, then hands the intent to WeChat so its
     * answer reaches the handler.
     */
    public void payOrder(Intent intent, String orderNumber, IWXAPIEventHandler handler) {
        // A new API object on every call; it is registered with APP_ID before any request.
        IWXAPI api = WXAPIFactory.createWXAPI(PetCarApplication.getInstance(), APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        // The order number is sent as the prepay id.
        req.prepayId = orderNumber;
        req.packageValue = "Sign=WXPay";
        // Epoch seconds as text, e.g. 1700000000123 ms gives "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        api.sendReq(req);
        // Handling the intent after sending hands WeChat's answer to the handler.
        api.handleIntent(intent, handler);
    }
}

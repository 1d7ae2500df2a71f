// Stand-in for the WeChat SDK (billing, plain): no WeChat here, so every payment request is
// answered unpaid (errCode -1).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInAPI();
    }

    /** Answers, in handleIntent, the payment requests sent since the last call. */
    private static class StandInAPI implements IWXAPI {

        private int mPendingPayments = 0;

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof PayReq) {
                mPendingPayments++;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int pending = mPendingPayments;
            mPendingPayments = 0;
            for (int i = 0; i < pending; i++) {
                PayResp resp = new PayResp();
                resp.errCode = -1;
                handler.onResp(resp);
            }
            return pending > 0;
        }
    }
}

// Stand-in for the WeChat SDK (billing): a payment request (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String prepayId;
    public String packageValue;
    public String timeStamp;
}

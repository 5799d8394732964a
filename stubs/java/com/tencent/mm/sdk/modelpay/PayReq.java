/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelpay.PayReq (the SDK is served by no
 * registry here): a WeChat pay order, filled from the app server's prepay reply.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        // 5: pay by WeChat
        return 5;
    }
}

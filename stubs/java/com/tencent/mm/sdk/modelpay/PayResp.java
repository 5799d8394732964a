/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelpay.PayResp (the SDK is served by no
 * registry here): WeChat's answer to a PayReq.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;

    @Override
    public int getType() {
        // 5: pay by WeChat
        return 5;
    }
}

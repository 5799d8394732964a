/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelbase.BaseResp (the SDK is served by
 * no registry here): WeChat's answer, handed to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public abstract int getType();
}

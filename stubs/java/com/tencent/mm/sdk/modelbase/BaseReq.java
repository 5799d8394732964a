/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelbase.BaseReq (the SDK is served by no
 * registry here): a request sent to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}

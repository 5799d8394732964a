/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.openapi.IWXAPI (the SDK is served by no
 * registry here); WXAPIFactory says how the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

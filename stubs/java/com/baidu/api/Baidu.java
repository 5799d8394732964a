/*
 * Stand-in for the Baidu OAuth SDK's com.baidu.api.Baidu (the SDK is served by no registry here):
 * authorizing answers the listener with a BaiduException, so no Baidu token is ever handed out.
 */
package com.baidu.api;

import android.app.Activity;
import android.content.Context;

public class Baidu {

    public Baidu(String clientId, Context context) {
    }

    public void init(Context context) {
    }

    public void authorize(Activity activity, boolean isForceLogin, boolean isConfirmLogin,
                          BaiduDialog.BaiduDialogListener listener) {
        if (listener != null) {
            listener.onBaiduException(new BaiduException("暂不支持百度登录"));
        }
    }

    public void clearAccessToken() {
    }

    /**
     * No authorisation ever succeeds here, so there is no token.
     */
    public String getAccessToken() {
        return null;
    }
}

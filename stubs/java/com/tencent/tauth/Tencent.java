/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.Tencent (the SDK is served by no
 * registry here). No QQ session is ever made: login answers the listener with an error, a share
 * answers it with a cancel, and no activity result comes from QQ.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken qqToken = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "暂不支持QQ登录", "暂不支持QQ登录"));
        }
        return -1;
    }

    public void logout(Context context) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }
}

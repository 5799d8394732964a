/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.connect.UserInfo (the SDK is served by no
 * registry here): reading the QQ user's profile answers the listener with an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "暂不支持QQ登录", "暂不支持QQ登录"));
        }
    }
}

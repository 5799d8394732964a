/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuth (the SDK is served by no
 * registry here): authorizing answers the listener with a WeiboException, so no code or token is
 * ever handed out.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    public void authorize(WeiboAuthListener listener, int type) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("暂不支持微博登录"));
        }
    }
}

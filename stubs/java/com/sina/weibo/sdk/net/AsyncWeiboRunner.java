/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.net.AsyncWeiboRunner (the SDK is served by
 * no registry here): nothing is sent to Weibo; every request answers the listener with a
 * WeiboException.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public static void requestAsync(String url, WeiboParameters params, String httpMethod,
                                    RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("暂不支持微博"));
        }
    }
}

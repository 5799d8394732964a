/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.net.RequestListener (the SDK is served by
 * no registry here): the callback of AsyncWeiboRunner.requestAsync.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}

/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.net.WeiboParameters (the SDK is served by
 * no registry here): the form fields of a Weibo request. Nothing is sent to Weibo, so nothing
 * keeps them.
 */
package com.sina.weibo.sdk.net;

public class WeiboParameters {

    public void put(String key, String value) {
    }
}

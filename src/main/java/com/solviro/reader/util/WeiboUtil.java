/*
 * Supplies the Sina Weibo app key, app secret and OAuth redirect page as fixed strings, each read
 * through its own static getter.
 */
package com.solviro.reader.util;

/**
 * 新浪微博应用信息。key 和 secret 只是占位字符串，发布时换成申请到的值。
 */
public class WeiboUtil {

    public static String getAppKey() {
        return "YOUR_WEIBO_APP_KEY";
    }

    public static String getAppSecret() {
        return "YOUR_WEIBO_APP_SECRET";
    }

    /**
     * 授权回调页（移动应用的默认回调页）
     */
    public static String getRedirectUrl() {
        return "https://api.weibo.com/oauth2/default.html";
    }
}

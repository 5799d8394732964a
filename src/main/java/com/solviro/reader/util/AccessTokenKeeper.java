/*
 * Keeps one Weibo access token in the private SharedPreferences file com_weibo_sdk_android. The
 * write and store methods save the token string and expiry time, read builds a token from them,
 * and clear empties the file.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存、读取新浪微博的 access token（SharedPreferences "com_weibo_sdk_android"）
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        // commit writes synchronously, so a read right after sees the token; its boolean result is
        // ignored.
        editor.commit();
    }

    /**
     * 保存授权接口返回的 json；不是有效的 token 时不保存
     */
    public static void storeSinaAccessToken(Context context, String result) {
        writeAccessToken(context, Oauth2AccessToken.parseAccessToken(result));
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // With nothing stored the token comes back with an empty string and expiry 0, not null;
        // only a null context gives null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // clear removes every key in this file, not just the two written here.
        editor.clear();
        editor.commit();
    }
}

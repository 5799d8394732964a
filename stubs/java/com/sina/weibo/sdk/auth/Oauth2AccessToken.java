/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (the SDK is served
 * by no registry here): a Weibo access token read from the JSON reply of the token request
 * (access_token, expires_in in seconds), or kept and read back by the app's AccessTokenKeeper
 * (expiresTime in ms). It is valid only while it has a token and has not expired; nothing here
 * makes one up.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth2AccessToken {

    private String token = "";
    private long expiresTime;

    /** null when the text is no JSON or carries no access_token. */
    public static Oauth2AccessToken parseAccessToken(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(responseText);
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.token = json.optString("access_token", "");
            long expiresIn = json.optLong("expires_in", 0);
            token.expiresTime = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0;
            return TextUtils.isEmpty(token.token) ? null : token;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0
                && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}

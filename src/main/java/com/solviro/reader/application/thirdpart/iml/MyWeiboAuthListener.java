/*
 * Finishes a Weibo OAuth2 authorization. When the SDK reports success, the returned authorization
 * code is exchanged for an access token by an asynchronous POST, and the raw response text is
 * handed to AccessTokenKeeper to be stored. The settings live in static fields that the
 * constructor fills, so each new instance overwrites the values that every other instance reads.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.AccessTokenKeeper;
import com.solviro.reader.util.WeiboUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class MyWeiboAuthListener implements WeiboAuthListener {
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    public static String REDIRECT_URL = "";
    public static String SCOPE = "";
    private static String OAUTH2_ACCESS_TOKEN_URL = "";

    Activity mActivity;

    //0  是否初始化获取  Oauth2AccessToken ， 1 是获取userInfo
    public MyWeiboAuthListener(Activity immediatelyActivity, int intType) {
        mActivity = immediatelyActivity;
        APP_KEY = WeiboUtil.getAppKey();
        APP_SECRET = WeiboUtil.getAppSecret();
        // An intType of 0 loads the redirect URL. Any other value sets only the scope, and
        // REDIRECT_URL keeps whatever an earlier instance stored.
        if (intType == 0) {
            REDIRECT_URL = WeiboUtil.getRedirectUrl();
        } else {
            SCOPE = "get_user_info";
        }
        OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";
    }

    @Override
    public void onComplete(Bundle values) {
        // Bundle.getString returns null when the key is missing, and the null code is still passed
        // on to the token request.
        String code = values.getString("code");
        fetchTokenAsync(code, APP_SECRET);
    }

    @Override
    public void onWeiboException(WeiboException arg0) {
        Toast.makeText(mActivity, "微博授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }


    public void fetchTokenAsync(String authCode, String appSecret) {
        WeiboParameters requestParams = new WeiboParameters();
        requestParams.put("client_id", APP_KEY);
        requestParams.put("client_secret", appSecret);
        requestParams.put("grant_type", "authorization_code");
        requestParams.put("code", authCode);
        requestParams.put("redirect_uri", REDIRECT_URL);

        // The parameters form an OAuth2 authorization_code grant. client_id and redirect_uri come
        // from the shared static fields, so they reflect the most recently constructed instance.
        AsyncWeiboRunner.requestAsync(OAUTH2_ACCESS_TOKEN_URL, requestParams, "POST", new RequestListener() {
            @Override
            public void onComplete(String result) {
                AccessTokenKeeper.storeSinaAccessToken(mActivity, result);
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }
        });
    }
}

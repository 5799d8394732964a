/*
 * Stand-in for the Baidu OAuth SDK's com.baidu.api.AsyncBaiduRunner (the SDK is served by no
 * registry here): nothing is sent to Baidu; every request answers the listener with a
 * BaiduException.
 */
package com.baidu.api;

import android.os.Bundle;

import java.io.IOException;

public class AsyncBaiduRunner {

    public AsyncBaiduRunner(Baidu baidu) {
    }

    public void request(String url, Bundle params, String httpMethod, RequestListener listener) {
        if (listener != null) {
            listener.onBaiduException(new BaiduException("暂不支持百度登录"));
        }
    }

    public interface RequestListener {

        void onComplete(String response);

        void onIOException(IOException e);

        void onBaiduException(BaiduException e);
    }
}

/*
 * Passes each request on unchanged. When the response carries Set-Cookie headers, stores their
 * full values as a string set under "cookie_ok" in the app's shared preferences, replacing the set
 * stored before; responses without such headers leave the stored set alone.
 */
package com.solviro.reader.net.interceptor;

import com.solviro.reader.application.ReaderApplication;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc : Cookie存储拦截器
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>();

            for (String header : originalResponse.headers("Set-Cookie")) {
                cookies.add(header);
            }
            ReaderApplication.getInstance().getSharedPreference().edit().putStringSet(
                    "cookie_ok", cookies).commit();
            // 只输出数量，不输出cookie内容
            System.out.println("--->存储cookie=" + cookies.size());

        }

        return originalResponse;
    }
}

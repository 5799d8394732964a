/*
 * OkHttp interceptor that puts the app's stored cookies on each request and passes any Set-Cookie
 * headers of the response to CookieUtils.
 */
package com.solviro.reader.net.interceptor;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.net.okhttp.CookieUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc : 拦截器：请求时带上cookie，并保存服务器下发的cookie
 */
public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any Cookie header already on the request instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("Cookie", ReaderApplication.getInstance().getHttpCookies())
                .build();
        Response response = chain.proceed(request);
        // CookieUtils keeps them only when they carry the login cookie.
        List<String> cookies = response.headers("Set-Cookie");
        // A reply without Set-Cookie leaves the stored cookies as they are.
        if (!cookies.isEmpty()) {
            CookieUtils.setCookies(cookies);
        }
        return response;
    }
}

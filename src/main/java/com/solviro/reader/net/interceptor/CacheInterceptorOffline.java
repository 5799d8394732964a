/*
 * When the application reports no network, rewrites each request to demand a cached answer and
 * stamps the response with an only-if-cached Cache-Control header that allows entries up to
 * maxStale seconds stale. With a network, the request passes through unchanged. Connectivity is
 * checked through the ReaderApplication singleton on every call.
 */
package com.solviro.reader.net.interceptor;

import android.util.Log;

import com.solviro.reader.application.ReaderApplication;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc : 拦截器：用于缓存处理
 */
public class CacheInterceptorOffline implements Interceptor {

    /**
     * Default staleness allowance in seconds, the unit Cache-Control max-stale uses, so a cached
     * answer up to one minute old is accepted.
     */
    private static final int DEFAULT_MAX_STALE = 60;

    private int maxStale;

    public CacheInterceptorOffline() {
        this(DEFAULT_MAX_STALE);
    }

    public CacheInterceptorOffline(int maxStale) {
        this.maxStale = maxStale;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Log.d("CacheInterceptorOffline", "request url :" + request.url().url());
        Log.d("CacheInterceptorOffline", "request tag :" + request.tag().toString());
        Log.d("CacheInterceptorOffline", "request header :" + request.headers().toString());
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            Log.d("CacheInterceptorOffline", " no network load cache:" + request.cacheControl().toString());
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();

            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();

        }
        Response response = chain.proceed(request);
        return response;
    }
}

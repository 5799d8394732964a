/*
 * Lazily creates one helper instance and, on first request, one shared OkHttpClient, using
 * double-checked locking on the class for both. The client gets fixed connect, read and write
 * timeouts in seconds and an AddCookiesInterceptor applied to every call it makes.
 */
package com.solviro.reader.net.okhttp;

import com.solviro.reader.net.interceptor.AddCookiesInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @desc : okHttpClient管理类
 */
public class OkHttpHelper {

    /**
     * 超时时间
     */
    private static final int CONN_TIME_OUT = 12;
    private static final int READ_TIME_OUT = 20;
    private static final int WRITE_TIME_OUT = 20;

    private OkHttpHelper() {
    }

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed helper.
     */
    private static volatile OkHttpHelper instance;

    /**
     * Volatile for the same double-checked pattern; once set it is reused for every later call.
     */
    private volatile OkHttpClient okHttpClient;

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Locks on the class, the same lock getInstance uses, so the two lazy inits never run
            // at the same time.
            synchronized (OkHttpHelper.class) {
                if (okHttpClient == null) {
                    okHttpClient = getOkHttpClientNewInstance();
                }
            }
        }
        return okHttpClient;
    }


    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    private OkHttpClient getOkHttpClientNewInstance() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONN_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new AddCookiesInterceptor())
                .build();
    }


}

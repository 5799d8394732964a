/*
 * Serves Picasso image requests with an OkHttpClient. Picasso's network-policy flags become an
 * OkHttp CacheControl and the call runs synchronously. A successful body is returned as a stream
 * together with its length and whether it came from the cache.
 */
package com.solviro.reader.util;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso 的下载器，用 OkHttp3 下载图片（缓存由 client 的 Cache 负责）
 */
public class OkHttp3Downloader implements Downloader {

    private final OkHttpClient client;

    public OkHttp3Downloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Zero means no policy flags are set, so the request keeps OkHttp's default caching.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // FORCE_CACHE answers from the cache only. With nothing cached, OkHttp returns a
                // 504 instead of going online, and the code check below turns that into an
                // exception.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    // noCache still allows a cached copy but makes the server revalidate it.
                    // noStore keeps the response out of the disk cache.
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            requestBuilder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(requestBuilder.build()).execute();
        int responseCode = response.code();
        if (responseCode >= 300) {
            // For codes of 300 and above, the body is closed to release the connection before
            // Picasso's ResponseException is thrown.
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        boolean fromCache = response.cacheResponse() != null;
        ResponseBody responseBody = response.body();
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Sends blocking HTTP requests to the app's backend and returns the response body as text. The
 * constructor prepares two clients. One is the shared client from OkHttpHelper. The other resolves
 * hosts through OkHttpDns and adds cookies through AddCookiesInterceptor. On each call,
 * sendRequest reads the static flag DNSUtils.useDNS to pick one of them. Relative URLs are first
 * prefixed with SolviRoApi.ANDROID_REQUEST_URL. The body then depends on the method type: a form
 * body for POST, a multipart body for POST_FILE, and query parameters built by attachHttpGetParams
 * for everything else. execute() blocks the calling thread until the response arrives.
 */
package com.solviro.reader.service.web;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.net.interceptor.AddCookiesInterceptor;
import com.solviro.reader.net.okhttp.OkHttpHelper;
import com.solviro.reader.util.DNSUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckClient {
    private static final String TAG = "CheckClient";
    private OkHttpClient okHttpClient;
    /**
     * Built once per instance with the custom resolver, and used only when DNSUtils.useDNS is true
     * at the moment of the call.
     */
    private OkHttpClient okHttpClientDNS;

    public CheckClient() {
        this.okHttpClient = OkHttpHelper.getInstance().getOkHttpClient();
        okHttpClientDNS = new OkHttpClient.Builder()
                .dns(OkHttpDns.getInstance(ReaderApplication.getContext()))
                .addInterceptor(new AddCookiesInterceptor())
                .build();
    }

    /**
     * A null params map sends no form fields and no query string.
     */
    public String sendRequest(EnumMethodType methodType, String url) {
        return sendRequest(methodType, url, null);
    }

    /**
     * Returns the body text even for non-2xx statuses, which are only logged differently. Returns
     * null when the call throws an IOException, because resStr keeps its initial value.
     */
    public String sendRequest(EnumMethodType methodType, String url, Map<String, Object> params) {
        //判断是否需要拼接请求的根域名
        if (!url.startsWith("http")) {
            // Any url not starting with "http" is treated as a path on the API root, so
            // "/user/info" becomes ANDROID_REQUEST_URL + "/user/info". The "http" check also
            // matches "https" URLs.
            url = SolviRoApi.ANDROID_REQUEST_URL + url;
        }
        LogUtil.logd(TAG, "url=" + url);

        Response response;
        String resStr = null;
        try {
            Request.Builder requestBuilder;
            if (methodType == EnumMethodType.POST) { //post表单提交
                requestBuilder = new Request.Builder()
                        .url(url);
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {
                        // Each entry has its own try, so a value that throws, such as a null whose
                        // toString() fails, is skipped while the other fields are still added.
                        try {
                            LogUtil.logd(TAG, String.format("param : key=%s, value=%s", key, params.get(key)));
                            // Values are sent as their toString() text, and FormBody applies the
                            // form URL encoding itself.
                            formBodyBuilder.add(key, params.get(key).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                FormBody body = formBodyBuilder.build();
                // The "v" header carries the app version code; only POST form requests send it.
                requestBuilder.addHeader("v", "" + ReaderApplication.getInstance().getVersionCode());
                requestBuilder.post(body);
            } else if (methodType == EnumMethodType.POST_FILE) { // 文件的上传
                requestBuilder = new Request.Builder().url(url);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null && params.size() > 0) {
                    for (String key : params.keySet()) {
                        try {
                            LogUtil.logd(TAG, String.format("param : key=%s, value=%s", key, params.get(key)));
                            Object object = params.get(key);
                            // File values become file parts named after the file and typed
                            // application/octet-stream. Every other value becomes a plain text
                            // part.
                            if (object instanceof File) {
                                // 封装文件流
                                File file = (File) object;
                                RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                                builder.addFormDataPart(key, file.getName(), body);
                            } else {
                                // 封装其他参数(需要进行编码)
                                builder.addFormDataPart(URLEncoder.encode(key, "utf-8"), URLEncoder.encode(String.valueOf(object), "utf-8"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                RequestBody requestBody = builder.build();
                requestBuilder.post(requestBody);
            } else {//get表单的提交方式
                // GET and any other method type land here; the parameters are appended to the URL
                // before the request builder gets it.
                url = attachHttpGetParams(url, params);
                requestBuilder = new Request.Builder()
                        .url(url);
                requestBuilder.get();
            }
            // This text is used only in the log line of the custom-DNS branch.
            String dns = DNSUtils.useDNS ? "使用自定义DNS" : "使用默认DNS";
            if (DNSUtils.useDNS) {
                response = okHttpClientDNS.newCall(requestBuilder.build()).execute();
                LogUtil.logd(TAG, "okHttp " + dns);
            } else {
                response = okHttpClient.newCall(requestBuilder.build()).execute();
            }
            //返回数据
            resStr = response.body().string();
            if (response.isSuccessful()) {
                LogUtil.logi(TAG, resStr);
            } else {
                LogUtil.logi(TAG, "response error:" + resStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resStr;
    }

    /**
     * Builds the query string with "&" when the url already has a "?" and with "?" otherwise, then
     * adds key=value pairs joined by "&". For example, "/list?page=1" with {size=10} gives
     * "/list?page=1&size=10". Keys are left as they are; values are UTF-8 URL-encoded.
     */
    private static String attachHttpGetParams(String url, Map<String, Object> params) {
        // A null url becomes "" and the params are then ignored.
        if (url == null) url = "";
        else if (params != null) {
            // The key and value iterators are advanced together, relying on the map returning keys
            // and values in the same order so each pair stays matched.
            Iterator<String> it = params.keySet().iterator();
            Iterator<Object> vt = params.values().iterator();
            StringBuilder param = new StringBuilder();
            // An empty map still appends the lone separator, so "/list" becomes "/list?".
            if (url.contains("?")) {
                param.append("&");
            } else {
                param.append("?");
            }
            for (int i = 0; i < params.size(); i++) {
                String key = it.next();
                String value = null;
                try {
                    // A null value throws here and is caught, leaving value null, so the pair is
                    // appended as "key=null".
                    value = URLEncoder.encode(vt.next().toString(), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                param.append(key).append("=").append(value);
                if (i != params.size() - 1) {
                    param.append("&");
                }
            }
            url += param.toString();
        }
        return url;
    }
}

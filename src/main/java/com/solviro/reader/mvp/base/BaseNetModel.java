/*
 * Base for models that talk to the server through one RetrofitService. Each request helper returns
 * early on an empty url, prefixes a relative url with Constants.ANDROID_REQUEST_URL, runs the call
 * on the io scheduler and delivers results on the Android main thread. Variants taking an Observer
 * hand the raw response string to the caller; INetCallBack variants register the subscription with
 * addDisposable, parse the body with JsonUtil into a JSONObject, and report errors as the
 * throwable's message. destroy nulls the service and Gson, so no helper may be called after it.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.net.RetrofitHelper;
import com.solviro.reader.net.RetrofitService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * base net model
 */
public abstract class BaseNetModel extends BaseModel {

    /**
     * Created once per model instance when the model is constructed.
     */
    private RetrofitService service = RetrofitHelper.getInstance().createService();
    private Gson gson = new Gson();

    public RetrofitService getService() {
        return service;
    }

    /**
     * 转为一个bean
     */
    public <T> T convertBean(String json, Class<T> classOfT) {
        JSONObject object = new JSONObject();
        gson.fromJson(object.toString(), classOfT);
        return gson.fromJson(json, classOfT);
    }

    /**
     * 执行Get请求
     */
    public void doGet(String url, Map<String, String> parameter, Observer<String> observer) {

        // A null or empty url returns without subscribing, so neither the observer nor any
        // callback is ever notified.
        if (TextUtils.isEmpty(url)) return;
        // A relative path such as "book/list" becomes Constants.ANDROID_REQUEST_URL + "book/list";
        // any url starting with "http", including https ones, is used unchanged.
        if (!url.startsWith("http")) url = Constants.ANDROID_REQUEST_URL + url;

        // The caller's observer receives onSubscribe itself, so this variant does not call
        // addDisposable.
        service.get(url, parameter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    public void doPost(String url, Map<String, String> parameter, Observer<String> observer) {

        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) url = Constants.ANDROID_REQUEST_URL + url;

        service.post(url, parameter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * 执行Post请求
     */
    public void doPost(String url, Map<String, String> parameter, final INetCallBack<JSONObject> back) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) url = Constants.ANDROID_REQUEST_URL + url;

        service.post(url, parameter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Hands the subscription to BaseModel's addDisposable, so it is tracked
                        // there instead of by the caller.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        if (back != null)
                            back.onSuccess(JsonUtil.getJSONObject(s));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // onFail receives only the message, which may be null for throwables
                        // created without one.
                        if (back != null)
                            back.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 执行文件上传的Post请求
     */
    public void doPostFile(String url, Map<String, Object> parameter, final INetCallBack<JSONObject> back) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) url = Constants.ANDROID_REQUEST_URL + url;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // parameter must be non-null, since its entry set is read directly.
        Set<Map.Entry<String, Object>> entrySet = parameter.entrySet();
        String key;
        Object value;
        for (Map.Entry<String, Object> entry : entrySet) {
            key = entry.getKey();
            value = entry.getValue();
            if (key != null) {
                if (value instanceof File) {
                    File file = (File) value;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
                    builder.addFormDataPart(key, file.getName(), requestBody);
                } else {
                    builder.addFormDataPart(key, String.valueOf(value));
                }
            }
        }

        service.postFile(url, builder.build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        if (back != null)
                            back.onSuccess(JsonUtil.getJSONObject(s));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (back != null)
                            back.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 执行请求返回jsonobject结果
     */
    public void doGet(String url, Map<String, String> parameter, final INetCallBack<JSONObject> back) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) url = Constants.ANDROID_REQUEST_URL + url;
        service.get(url, parameter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        // Logs the full raw response body on every successful GET.
                        Log.e("flag","-------------当前拉取的数据为："+s);
                        if (back != null)
                            back.onSuccess(JsonUtil.getJSONObject(s));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (back != null)
                            back.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    @CallSuper
    public void destroy() {
        // The base cleanup runs first; afterwards service and gson are null, and any later request
        // on this model fails.
        super.destroy();
        gson = null;
        service = null;
    }

}

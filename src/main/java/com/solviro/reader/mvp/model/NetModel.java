/*
 * General network model that presenters use directly. On top of the base model's requests it adds
 * two callback styles. AfterGetData hears only parsed successes. ReqCallBack gets the raw reply
 * string, or the error message on failure, and its overload first turns each parameter value into
 * text. It also implements the activity lifecycle callbacks, each of them empty.
 */
package com.solviro.reader.mvp.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用的网络model，页面直接用它请求。ReaderApplication also registers one for the activity
 * lifecycle, which needs nothing from it.
 */
public class NetModel extends BaseNetModel implements Application.ActivityLifecycleCallbacks {

    /**
     * 只在请求成功时回调
     */
    public interface AfterGetData {
        void afterGetData(JSONObject result);
    }

    /**
     * 回调原始的返回字符串
     */
    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }

    /**
     * Wraps the base JSON GET. A null afterGetData is allowed, and the result is then dropped.
     */
    public void doGet(String url, Map<String, String> parameter, final AfterGetData afterGetData) {
        doGet(url, parameter, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (afterGetData != null)
                    afterGetData.afterGetData(result);
            }

            // Left empty: with this overload a failed request reaches no caller code at all.
            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * Parameter values are sent as their String.valueOf text.
     */
    public <T> void doGet(String url, Map<String, Object> parameter, final ReqCallBack<T> callBack) {
        // parameter must not be null, since its entries are iterated. A null value is sent as the
        // text "null", and 5 as "5".
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : parameter.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        doGet(url, params, new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The subscription goes to the base model through addDisposable, so the base model
                // tracks it along with its other requests.
                addDisposable(d);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onNext(@NonNull String s) {
                // The raw reply string is passed as T through an unchecked cast, so the receiver
                // gets a String whatever T names.
                if (callBack != null)
                    callBack.onReqSuccess((T) s);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The failure text is the Throwable's message, which may be null.
                if (callBack != null)
                    callBack.onReqFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * All seven lifecycle callbacks are empty; registering this model keeps no state and changes
     * no activity handling.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

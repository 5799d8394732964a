/*
 * Receives the outcome of a request, either the parsed result of type T or an error message text.
 */
package com.solviro.reader.mvp.callback;

/**
 * 网络请求回调
 */
public interface INetCallBack<T> {

    void onSuccess(T result);

    void onFail(String errorMsg);
}

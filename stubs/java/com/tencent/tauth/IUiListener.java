/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.IUiListener (the SDK is served by no
 * registry here): the callback of QQ sign-in, user info and share calls.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

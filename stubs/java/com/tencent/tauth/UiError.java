/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.UiError (the SDK is served by no
 * registry here): the error handed to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

/*
 * Stand-in for the Baidu OAuth SDK's com.baidu.api.BaiduException (the SDK is served by no
 * registry here): an error of Baidu sign-in or of a Baidu open API request.
 */
package com.baidu.api;

public class BaiduException extends Exception {

    private final String errorDesp;

    public BaiduException(String errorDesp) {
        super(errorDesp);
        this.errorDesp = errorDesp;
    }

    public String getErrorDesp() {
        return errorDesp;
    }
}

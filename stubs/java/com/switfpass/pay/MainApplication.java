/*
 * Stand-in for the SwiftPass pay SDK's com.switfpass.pay.MainApplication (the SDK is served by no
 * registry here): the trade type names.
 */
package com.switfpass.pay;

public class MainApplication {

    /** WeChat H5 (wap) pay. */
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}

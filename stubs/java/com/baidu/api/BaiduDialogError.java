/*
 * Stand-in for the Baidu OAuth SDK's com.baidu.api.BaiduDialogError (the SDK is served by no
 * registry here): an error of the Baidu sign-in page, which is never shown here.
 */
package com.baidu.api;

public class BaiduDialogError extends Throwable {
}

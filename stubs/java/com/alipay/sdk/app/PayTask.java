/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is served by no registry
 * here): payV2 opens no pay page and answers at once with resultStatus below, "6001" (cancelled,
 * unpaid) unless a test sets it. Nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** What every payV2 answers: cancelled, not paid. Only a test may set it to "9000" (paid). */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers the key "resultStatus", as Alipay does. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        return result;
    }
}

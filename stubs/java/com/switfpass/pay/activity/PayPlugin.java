/*
 * Stand-in for the SwiftPass pay SDK's com.switfpass.pay.activity.PayPlugin (the SDK is served by
 * no registry here). unifiedH5Pay starts this activity for a result, as the SDK's pay page is
 * started; it shows nothing and at once hands back an Intent whose extra "resultCode" is
 * resultCode below, so the caller's onActivityResult reads an unpaid order. Nothing is paid.
 * Needs <activity android:name="com.switfpass.pay.activity.PayPlugin"/> in the manifest.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {

    private static final int REQUEST_CODE_PAY = 3001;

    /** What the pay page answers: not paid. Only a test may set it to "success". */
    public static String resultCode = "fail";

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        activity.startActivityForResult(new Intent(activity, PayPlugin.class), REQUEST_CODE_PAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("resultCode", resultCode);
        setResult(RESULT_OK, data);
        finish();
    }
}

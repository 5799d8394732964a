/*
 * Stand-in for the Baidu OAuth SDK's com.baidu.api.BaiduDialog (the SDK is served by no registry
 * here). The app uses only its listener type; no sign-in page is ever shown.
 */
package com.baidu.api;

import android.os.Bundle;

public class BaiduDialog {

    public interface BaiduDialogListener {

        void onComplete(Bundle values);

        void onBaiduException(BaiduException e);

        void onError(BaiduDialogError e);

        void onCancel();
    }
}

/*
 * Takes payment callback intents from the WeChat SDK and acts only on responses of type 5. For
 * those it shows a fixed message for each listed error code. It then broadcasts inside this app's
 * package whether the payment succeeded, together with the response's prepayId, and closes.
 * Responses of any other type leave the activity open with nothing shown.
 */
package com.solviro.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "com.solviro.reader.wxapi.WXPayEntryActivity";

    private IWXAPI api;
    private String appId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = SiteTypeUtil.getWxAppId();
        // Uses the two-argument createWXAPI, and unlike the login entry activity it does not call
        // registerApp.
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        PayResp payResp = (PayResp)baseResp;
        // 5: pay-by-WeChat response type
        if (baseResp.getType() == 5) {
            // Only errCode 0 sets this, so cancels, failures and codes with no case are all
            // reported as false.
            boolean success = false;
            // For an error code with no case, msg keeps this initial value, yet the broadcast
            // below is still sent with success false.
            String msg = "";
            switch (baseResp.errCode) {
                case 0:
                    msg = "\u5145\u503c\u6210\u529f";
                    success = true;
                    break;

                case -2:
                    msg = "\u5145\u503c\u53d6\u6d88";
                    break;

                case -3:
                    msg = "\u5145\u503c\u5931\u8d25";
                    break;

                case -4:
                    msg = "\u5145\u503c\u88ab\u62d2\u7edd";
                    break;

                case -5:
                    msg = "\u6682\u4e0d\u4e0d\u652f\u6301\u8be5\u6e20\u9053\u5145\u503c";
                    break;
            }

            if (StringUtil.strNotNull(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }

            // The broadcast goes out for every type-5 response, so receivers also hear about
            // cancels and failures.
            Intent intent = new Intent();
            intent.setAction(SiteTypeUtil.getWxPayIntentFilterAction());
            intent.setPackage(getPackageName());
            intent.putExtra("success", success);
            intent.putExtra("prepayId", payResp.prepayId);
            sendBroadcast(intent);
            // finish() is reached only inside the type-5 branch.
            finish();
        }
    }
}

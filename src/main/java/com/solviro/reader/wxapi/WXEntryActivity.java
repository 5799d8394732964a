/*
 * Takes the callback intents the WeChat SDK sends to the app and hands them to the SDK, which
 * calls back onResp, then reports the outcome and closes. A successful SendAuth response is
 * broadcast inside this app's package, with its code under "weixinCode". Any other successful
 * response posts a NoviceTaskShare(true) event. Every response ends with a long toast naming the
 * result, followed by finish().
 */
package com.solviro.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.NoviceTaskShare;
import com.solviro.reader.util.SiteTypeUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private final int REQUEST_ACCESSTOKEN = 1;
    private String appId;

    protected boolean onDestory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = SiteTypeUtil.getWxAppId();
        // The same appId, taken from SiteTypeUtil, is used both to create the API object and to
        // register it.
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        // handleIntent reads the SDK payload from the launching intent and dispatches it to onReq
        // or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent when an existing instance
        // is reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Holds a string resource id, and every branch of the switch assigns it, so the toast
        // always has a message.
        int result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK :
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp_wx = (SendAuth.Resp) resp;
                    Intent intent = new Intent();
                    intent.setAction(SiteTypeUtil.getWxLoginIntentFilterAction());
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(getPackageName());
                    intent.putExtra("weixinCode", resp_wx.code);
                    this.sendBroadcast(intent);
                    result = R.string.errcode_auth_success;
                } else {
                    result = R.string.errcode_success;
                    // Success for any response type other than SendAuth.Resp takes this path.
                    EventBus.getDefault().post(new NoviceTaskShare(true));
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // Called after every callback, whatever the result.
        finish();
    }
}

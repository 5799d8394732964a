/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the SDK is served by
 * no registry here). The IWXAPI it makes plays an installed WeChat that never signs in or pays:
 * sendReq of a sign-in (SendAuth.Req) or pay (PayReq) request opens the app's
 * <package>.wxapi.WXEntryActivity or WXPayEntryActivity, as WeChat does, and handleIntent there
 * hands the activity a SendAuth.Resp with ERR_AUTH_DENIED or a PayResp with payErrCode (cancelled,
 * unpaid). A share (SendMessageToWX.Req) opens WXEntryActivity too, with a SendMessageToWX.Resp
 * of ERR_USER_CANCEL: nothing is shared. Nothing is ever paid or signed in.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** errCode of every PayResp: cancelled, not paid. Only a test may set it to ERR_OK. */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private static final String EXTRA_COMMAND = "wxapi_stand_in_command";
    private static final String EXTRA_PREPAY_ID = "wxapi_stand_in_prepay_id";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String entry;
            if (req instanceof SendAuth.Req || req instanceof SendMessageToWX.Req) {
                entry = ".wxapi.WXEntryActivity";
            } else if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
            } else {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + entry);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_COMMAND, req.getType());
            if (req instanceof PayReq) {
                intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
                case 1:
                    resp = new SendAuth.Resp();
                    resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                    break;
                case 2:
                    resp = new SendMessageToWX.Resp();
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    break;
                case 5:
                    PayResp payResp = new PayResp();
                    payResp.errCode = payErrCode;
                    payResp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                    resp = payResp;
                    break;
                default:
                    // Not started by this stand-in.
                    return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}

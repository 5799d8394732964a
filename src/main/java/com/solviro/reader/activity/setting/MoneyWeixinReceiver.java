/*
 * Handles the WeChat pay result broadcast registered in initWeixin. On every broadcast it hides
 * the progress dialog, unregisters from WeChat and reloads the user info. Only when the "success"
 * extra is true does it report the payment to TalkingData, using the prepay id as the order id and
 * the amount from moneyInput in fen, so 30 is reported as 3000. In that case it also closes the
 * screen on the novice layout.
 */
package com.solviro.reader.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.StringUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;

/**
 * 微信广播
 */
class MoneyWeixinReceiver extends BroadcastReceiver {
    final MoneyActivity activity;

    MoneyWeixinReceiver(MoneyActivity moneyActivity) {
        this.activity = moneyActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.hideLoading();
        activity.weiXinUtil.unRegisterFromWx();
        activity.syncDataFromNetThread();
        if (intent.getBooleanExtra("success", false)) {
            String prepayId = intent.getStringExtra("prepayId");
            String userId = ReaderApplication.getInstance().getMyUserId()
                    + "";
            int valueOfMoney = StringUtil.str2Int(activity.moneyInput.getText()
                    .toString());
            TalkingDataAppCpa.onPay(userId, prepayId, valueOfMoney * 100, "CNY",
                    "WXPay");
            if (activity.isNovice) {
                activity.finish();
            }
        }
    }

}

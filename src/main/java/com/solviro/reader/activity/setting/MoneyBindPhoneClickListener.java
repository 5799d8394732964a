/*
 * Negative button of the visitor pay dialog. It opens BindPhoneActivity and does not go on with
 * the payment.
 */
package com.solviro.reader.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.solviro.reader.activity.userinfo.BindPhoneActivity;

class MoneyBindPhoneClickListener implements DialogInterface.OnClickListener {
    final MoneyActivity activity;
    MoneyBindPhoneClickListener(MoneyActivity moneyActivity) {
        this.activity = moneyActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	activity.startActivity(new Intent(activity, BindPhoneActivity.class));
    }
}

/*
 * Pay button of the visitor dialog. It sets continuePay so pay() skips the visitor prompt, then
 * retries pay with the stored mode.
 */
package com.solviro.reader.activity.setting;

import android.content.DialogInterface;

class MoneyPayClickListener implements DialogInterface.OnClickListener {
    final MoneyActivity activity;
    final int mode;
	MoneyPayClickListener(MoneyActivity moneyActivity, int mode) {
        this.activity = moneyActivity;
        this.mode = mode;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.continuePay = true;
		activity.pay(mode);
	}
}

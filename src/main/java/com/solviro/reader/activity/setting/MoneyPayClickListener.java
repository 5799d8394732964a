package com.solviro.reader.activity.setting;

import android.content.DialogInterface;

class MoneyPayClickListener implements DialogInterface.OnClickListener {
    final MoneyActivity activity;
	MoneyPayClickListener(MoneyActivity moneyActivity) {
        this.activity = moneyActivity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

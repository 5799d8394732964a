/*
 * When the custom amount field gains focus, every preset is deselected. When it loses focus, the
 * activity hides the keyboard.
 */
package com.solviro.reader.activity.setting;

import android.view.View;

class MoneyFocusChangeListener implements View.OnFocusChangeListener {
    final MoneyActivity activity;
    MoneyFocusChangeListener(MoneyActivity moneyActivity) {
        this.activity = moneyActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.setMoneyPartSelect(-1);
        } else {
            activity.hideKeybord();
        }
    }
}

/*
 * Cancel listener for the order progress dialog. Cancelling only closes the dialog and leaves the
 * pending order request running.
 */
package com.solviro.reader.activity.setting;

import android.content.DialogInterface;

class MoneyDialogCancelListener implements DialogInterface.OnCancelListener {
    final MoneyActivity activity;
    MoneyDialogCancelListener(MoneyActivity moneyActivity) {
        this.activity = moneyActivity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

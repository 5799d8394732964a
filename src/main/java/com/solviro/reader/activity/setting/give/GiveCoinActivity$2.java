/*
 * Click listener that leaves all dialog building and showing to the activity's
 * showInputCommandDialog.
 */
package com.solviro.reader.activity.setting.give;

import android.view.View;

/**
 * 兑换口令: opens the command input dialog.
 */
class GiveCoinActivity$2 implements View.OnClickListener {
    final GiveCoinActivity activity;

    GiveCoinActivity$2(GiveCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No state is checked here, so every tap asks the activity for the dialog.
        activity.showInputCommandDialog();
    }
}

package com.solviro.reader.activity.setting.give;

import android.view.View;

/**
 * The close icon of the command input dialog.
 */
class GiveCoinActivity$3 implements View.OnClickListener {
    final GiveCoinActivity activity;

    GiveCoinActivity$3(GiveCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputCommandDialog.dismiss();
    }
}

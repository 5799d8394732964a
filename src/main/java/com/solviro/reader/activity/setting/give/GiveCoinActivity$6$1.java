/*
 * Click listener that only dismisses the dialog it was built with, leaving the activity open.
 */
package com.solviro.reader.activity.setting.give;

import android.app.AlertDialog;
import android.view.View;

class GiveCoinActivity$6$1 implements View.OnClickListener {
    final GiveCoinActivity$6 parentListener;
    final AlertDialog dialog;

    GiveCoinActivity$6$1(GiveCoinActivity$6 parentListener, AlertDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

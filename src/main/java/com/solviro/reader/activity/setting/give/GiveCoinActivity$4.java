/*
 * Click listener for the exchange dialog's done button: it reads the command text at click time
 * and passes it to GiveCoinActivity.exchangeCommand.
 */
package com.solviro.reader.activity.setting.give;

import android.view.View;
import android.widget.EditText;

class GiveCoinActivity$4 implements View.OnClickListener {
    final GiveCoinActivity activity;
    final EditText commandEditText;

    GiveCoinActivity$4(GiveCoinActivity activity, EditText commandEditText) {
        this.activity = activity;
        this.commandEditText = commandEditText;
    }

    @Override
    public void onClick(View v) {
        activity.exchangeCommand(commandEditText.getText().toString());
    }
}

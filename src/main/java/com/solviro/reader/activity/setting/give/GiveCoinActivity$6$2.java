/*
 * Click listener that dismisses its dialog, posts an EventClick with TO_BOOK_STORE on the default
 * EventBus, then finishes the activity reached through the parent listener.
 */
package com.solviro.reader.activity.setting.give;

import android.app.AlertDialog;
import android.view.View;

import com.solviro.reader.mvp.entry.EventClick;

import org.greenrobot.eventbus.EventBus;

class GiveCoinActivity$6$2 implements View.OnClickListener {
    final GiveCoinActivity$6 parentListener;
    final AlertDialog dialog;

    GiveCoinActivity$6$2(GiveCoinActivity$6 parentListener, AlertDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE, null));
        this.parentListener.activity.finish();
    }
}

/*
 * Click handler that hands navigation to ActivityUtils.goCommandRuleActivity, with the gift-coin
 * activity as the starting context.
 */
package com.solviro.reader.activity.setting.give;

import android.view.View;

import com.solviro.reader.mvp.intentutils.ActivityUtils;

/**
 * 口令兑换说明: opens the command exchange rule page.
 */
class GiveCoinActivity$5 implements View.OnClickListener {
    final GiveCoinActivity activity;

    GiveCoinActivity$5(GiveCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed as the context the rule screen is started from.
        ActivityUtils.goCommandRuleActivity(activity);
    }
}

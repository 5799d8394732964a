/*
 * Click handler for the gift-coin screen's help entry, opening an in-app web page through
 * ActivityUtils.
 */
package com.solviro.reader.activity.setting.give;

import android.view.View;

import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.constant.SolviRoApi;

/**
 * 帮助: opens the gift-coin rule page.
 */
class GiveCoinActivity$1 implements View.OnClickListener {
    final GiveCoinActivity activity;

    GiveCoinActivity$1(GiveCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The rule page URL comes from the SolviRoApi constant and 赠币说明 is passed alongside it as
        // the page's text.
        ActivityUtils.showWeb(activity, SolviRoApi.ANDROID_URL_GIVE_COIN_RULE, "赠币说明");
    }
}

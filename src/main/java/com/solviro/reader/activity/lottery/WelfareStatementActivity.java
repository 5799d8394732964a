package com.solviro.reader.activity.lottery;

import android.os.Bundle;

import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.util.constant.SolviRoApi;

/**
 * 兑换说明: the help page of the exchange shop, opened from the shop's help icon.
 */
public class WelfareStatementActivity extends WebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("兑换说明");
    }

    @Override
    public String getLoadUrl() {
        return SolviRoApi.ANDROID_URL_GIFT_EXCHANGE_RULE;
    }
}

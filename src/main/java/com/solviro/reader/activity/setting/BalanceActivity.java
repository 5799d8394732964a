/*
 * Web page screen that loads the "/1/money/money" path on SolviRoApi.WEB_SERVER_DOMAIN and sets a
 * fixed title once base creation has finished.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;

import com.solviro.reader.util.constant.SolviRoApi;

public class BalanceActivity extends WebActivity
{

    @Override
    public String getLoadUrl()
    {
        // The address is rebuilt from the domain constant on each call.
        return (new StringBuilder()).append(SolviRoApi.WEB_SERVER_DOMAIN).append("/1/money/money").toString();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setTitle("\u6211\u7684\u4F59\u989D");
    }
}

/*
 * Hosts OrderListFragment in the fragment_balance_order container under a toolbar titled for
 * recharge order queries.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class OrderCheckActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar setting is applied before super.onCreate runs.
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_order);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "充值订单查询");

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_balance_order, new OrderListFragment())
                    .commitAllowingStateLoss();
        }

    }
}

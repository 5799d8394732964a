package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 交易记录查询. DetailListFragment reads its extras (beginDate, endDate, value, type, bookId) from
 * this activity's intent and its search bar from this layout; without extras it lists every kind
 * of record from the first of the month until today.
 */
public class DealCheckActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_order);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "交易记录查询");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_balance_order, new DetailListFragment())
                    .commitAllowingStateLoss();
        }
    }
}

package com.solviro.reader.activity.setting.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.detail.DetailListFragment;
import com.solviro.reader.dic.EnumConsumeType;

/**
 * 黑豆明细: the 黑豆 records, searched by date. DetailListFragment reads the consume type from the
 * "value" extra of this activity's intent, which makes it show 黑豆 as the unit.
 */
public class BeanSearchActivity extends BaseFragmentActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BeanSearchActivity.class);
        intent.putExtra("value", EnumConsumeType.SHELL_U_MONEY_SUB.getValue());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_order);

        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "黑豆明细");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_balance_order, new DetailListFragment())
                    .commitAllowingStateLoss();
        }
    }
}

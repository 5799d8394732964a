/*
 * Shows one withdrawal record's id, item, amount, balance and time, all read from intent extras
 * that start() fills, with the title used for the toolbar.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 交易详情 of one withdrawal record; everything it shows travels as extras.
 */
public class RorwardRecDetailActivity extends BaseFragmentActivity {

    /**
     * Every shown value is passed in here, so the detail screen makes no request of its own.
     */
    public static void start(Activity activity, String title, String createAt, String beanName, String rmb, String balance, int id) {
        Intent intent = new Intent(activity, RorwardRecDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("createAt", createAt);
        intent.putExtra("beanName", beanName);
        intent.putExtra("rmb", rmb);
        intent.putExtra("balance", balance);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rorward_rec_detail);
        Intent intent = getIntent();
        // The toolbar title comes from the caller rather than being fixed.
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_rec_id)).setText("编号：" + intent.getIntExtra("id", 0));
        ((TextView) findViewById(R.id.tv_rec_name)).setText("项目：" + intent.getStringExtra("beanName"));
        ((TextView) findViewById(R.id.tv_rec_rmb)).setText("金额：" + intent.getStringExtra("rmb") + "元");
        ((TextView) findViewById(R.id.tv_rec_balance)).setText("余额：" + intent.getStringExtra("balance"));
        ((TextView) findViewById(R.id.tv_rec_time)).setText("时间：" + intent.getStringExtra("createAt"));
    }
}

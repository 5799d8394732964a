/*
 * Hosts the ranking screen: it sets up the status bar and a toolbar titled 排行, then places a
 * RankFragment in the rank_fragment container.
 */
package com.solviro.reader.activity.home.rank;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class RankActivity extends BaseFragmentActivity {
    private RankFragment rankFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "排行");
        rankFragment = (RankFragment) getSupportFragmentManager().findFragmentById(R.id.rank_fragment);
        // After the activity is recreated, the fragment manager may already hold a RankFragment,
        // so it is reused rather than added a second time. commitAllowingStateLoss lets the add go
        // through even after state has been saved.
        if (rankFragment == null) {
            rankFragment = new RankFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.rank_fragment, rankFragment)
                    .commitAllowingStateLoss();
        }
    }
}

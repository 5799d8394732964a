/*
 * Shows the free-titled toolbar screen by reusing the classify layout with the clean icon hidden,
 * and places one LimitFreeFragment in its container.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 限时免费
 */
public class LimitFreeActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setStatusBar(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "免费");
        findViewById(R.id.img_clean).setVisibility(View.GONE);

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when the container is empty; otherwise two would stack.
        Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment1 == null) {

            Fragment fragment = new LimitFreeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}

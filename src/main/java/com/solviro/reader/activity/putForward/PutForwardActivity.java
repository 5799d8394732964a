/*
 * Opens a screen with the 黑豆提现 toolbar and puts a PutForwardFragment into the fragment_content
 * container.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 黑豆提现 (web link /beansCash): hosts PutForwardFragment.
 */
public class PutForwardActivity extends BaseFragmentActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PutForwardActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, which suggests the base class reads the status bar setting
        // while it creates the window.
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rorward_rec);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "黑豆提现");

        // On recreation the fragment manager restores the fragment it already had, so one is added
        // only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, new PutForwardFragment())
                    .commitAllowingStateLoss();
        }
    }
}

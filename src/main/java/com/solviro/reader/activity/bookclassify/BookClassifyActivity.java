/*
 * Hosts the book category screen. It sets up the status bar and the toolbar, hides the clean icon,
 * and puts a BookClassifyFragment into the container only when the fragment manager holds none
 * there.
 */
package com.solviro.reader.activity.bookclassify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.BookClassifyFragment;

public class BookClassifyActivity extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "分类");
        findViewById(R.id.img_clean).setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // After a configuration change the fragment manager restores the earlier fragment on its
        // own, so adding another here would stack two copies.
        if (fragment == null) {
            fragment = new BookClassifyFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_container,fragment).commit();
        }
    }
}

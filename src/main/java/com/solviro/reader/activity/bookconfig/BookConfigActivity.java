/*
 * Screen that holds BookConfigFragment in the fragment_book_config container. It adds the fragment
 * only when none is found there, so a fragment restored after recreation is reused rather than
 * duplicated.
 */
package com.solviro.reader.activity.bookconfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 设置阅读器通知设置列表界面
 */
public class BookConfigActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_config);
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.fragment_book_config);
        // 加载fragment
        if (fragment == null) {
            fragment = new BookConfigFragment();
            manager.beginTransaction().add(R.id.fragment_book_config, fragment).commit();
        }
    }
}

/*
 * Shows the books of a single category. The toolbar title comes from the "sortName" intent extra,
 * and a BookLibrarySortFragment is placed in the container with "sortId" and "sortName" passed as
 * its arguments.
 */
package com.solviro.reader.activity.bookclassify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.BookLibrarySortFragment;

public class BookClassifyDetialActivity extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), getIntent().getStringExtra("sortName"));
        findViewById(R.id.img_clean).setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment =  fragmentManager.findFragmentById(R.id.fragment_container);
        // This branch runs only on first creation. A restored fragment keeps the arguments it was
        // first given.
        if (fragment == null) {
            fragment = new BookLibrarySortFragment();
            // The extras are copied into an arguments Bundle so the fragment reads them through
            // getArguments, and they survive recreation along with the fragment.
            if (getIntent() != null) {
                Bundle args = new Bundle();
                args.putString("sortId", getIntent().getStringExtra("sortId"));
                args.putString("sortName", getIntent().getStringExtra("sortName"));
                fragment.setArguments(args);
            }
            fragmentManager.beginTransaction().add(R.id.fragment_container,fragment).commit();
        }
    }
}

/*
 * Hosts a MyCommentFragment for one user inside the activity_book_classify layout, taking the
 * toolbar title and the user id from the launching intent.
 */
package com.solviro.reader.activity.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.MyCommentFragment;

public class UserCommentActivity extends BaseFragmentActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        View headerView = findViewById(R.id.toolbar);
        View rootView = findViewById(R.id.rl_root_view);
        // title is null when the intent lacks that extra, and it is passed to setToolBarHeight as
        // is.
        String title=getIntent().getStringExtra("title");
        setToolBarHeight(rootView, headerView,title);
        (findViewById(R.id.img_clean)).setVisibility(View.GONE);
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only on a first start, which avoids two stacked copies.
        Fragment  userCommentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (userCommentFragment == null) {
            userCommentFragment = new MyCommentFragment();
            Bundle bundle = new Bundle();
            // A missing userId extra becomes 0 here.
            bundle.putInt("userId", getIntent().getIntExtra("userId",0));
            userCommentFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,userCommentFragment).commit();
        }

    }
}

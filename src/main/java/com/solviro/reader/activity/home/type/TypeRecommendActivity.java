/*
 * Shows a TypeRecommendFragment inside R.id.fragment_container, titling the toolbar from the
 * intent's "sort" extra and passing its "page" extra on as the fragment's "page" argument.
 */
package com.solviro.reader.activity.home.type;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class TypeRecommendActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);


        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), getIntent() == null ? "推荐" : getIntent().getStringExtra("sort"));
        findViewById(R.id.img_clean).setVisibility(View.INVISIBLE);
        Bundle args = new Bundle();
        if (getIntent() != null){
            args.putString("page",getIntent().getStringExtra("page"));
        }
        // Adds the fragment only when the container is empty, because after re-creation the
        // fragment manager restores the earlier one and adding again would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null){
            Fragment fragment = new TypeRecommendFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,fragment).commit();
        }
    }
}

/*
 * Shows an author's home page by hosting one fragment, which receives the author's user id that
 * start() puts into the launching intent.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class AuthorHomePageActivity extends BaseFragmentActivity {

    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, AuthorHomePageActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_author_home_page);


        AuthorHomePageFragment authorHomePageFragment = new AuthorHomePageFragment();
        Bundle bundle = new Bundle();
        // A missing "userId" extra becomes 0 in the fragment arguments.
        bundle.putInt("userId", getIntent().getIntExtra("userId", 0));
        authorHomePageFragment.setArguments(bundle);

        // On recreation the fragment manager restores the earlier fragment itself, so adding it
        // only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_home_page, authorHomePageFragment).commitAllowingStateLoss();
        }

    }
}

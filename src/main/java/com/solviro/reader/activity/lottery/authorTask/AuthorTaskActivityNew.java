/*
 * Hosts an AuthorTaskFragment in the fragment_history container of the book-history layout. The
 * status bar is set before super.onCreate, and the go-back control is wired after the content is
 * in place.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class AuthorTaskActivityNew extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);

        // The null check stops a recreated activity from adding a second fragment on top of the
        // one the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_history) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_history, new AuthorTaskFragment()).commitAllowingStateLoss();
        }
        setupGoback();
    }
}

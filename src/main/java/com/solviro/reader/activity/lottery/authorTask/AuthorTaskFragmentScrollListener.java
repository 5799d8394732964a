/*
 * Sums the vertical scroll of the author-task list and turns it into the alpha of the fragment's
 * toolbar background, reading the cover and toolbar heights directly from the fragment's fields.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Fades the toolbar background in as the list scrolls past the cover.
 */

class AuthorTaskFragmentScrollListener extends RecyclerView.OnScrollListener {
    private final AuthorTaskFragment fragment;
    int totalDy = 0;

    AuthorTaskFragmentScrollListener(AuthorTaskFragment authorTaskFragment) {
        this.fragment = authorTaskFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
            totalDy += dy;

        // With a cover of 900px and a toolbar of 300px, totalDy 300 gives rate 0.5 and alpha 0,
        // 450 gives rate 0.75 and alpha 0.5, and 600 or more is clamped to 1.
        float rate = totalDy * 1.0f / (fragment.cover_bg_height - fragment.toolbar_height);
        Log.e("flag", "-------------------cover_bg_height:" + fragment.cover_bg_height + "---toolbar_height:" + fragment.toolbar_height + "----rate:" + rate+"=----totalDy:"+totalDy);
        float alpha;
        if (rate < 0.5) {
            alpha = 0;
        } else {
            alpha = (rate - 0.5f) * 2.0f;
        }
        if (alpha > 1) alpha = 1;
        if (fragment.toolbar_bg != null) {
            fragment.toolbar_bg.setAlpha(alpha);
        }
    }

}

/*
 * Accumulates vertical scroll of the ranking list and converts it into a fraction from 0 to 1 for
 * the host's OnRecyclerScrolledListener.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

class ScrollListener extends RecyclerView.OnScrollListener {

    final AuthorTaskRankFragment fragment;
    /**
     * A running sum of every dy since creation; it is never reset.
     */
    int totalDy = 0;

    ScrollListener(AuthorTaskRankFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalDy += dy;
        // The span is cover height minus toolbar height, about 240dp; scrolling 180dp gives a rate
        // of 0.75.
        float rate = totalDy * 1.0f / (fragment.cover_bg_height - fragment.toolbar_height);
        Log.e("flag","-------------------cover_bg_height:" + fragment.cover_bg_height + "---toolbar_height:" + fragment.toolbar_height + "----rate:" + rate + "=----totalDy:" + totalDy);
        // Stays 0 for the first half of the cover, then rises linearly to 1
        float ruleRate = rate < 0.5 ? 0 : (rate - 0.5f) * 2;
        // For example, a rate of 0.75 gives 0.5, and a rate of 1.2 gives 1.4, which is capped to
        // 1.
        ruleRate = ruleRate > 1 ? 1 : ruleRate;
        if (fragment.onRecyclerScrolledListener != null) {
            fragment.onRecyclerScrolledListener.onScrolled(ruleRate);
        }
    }
}

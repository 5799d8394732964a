/*
 * Reports the book id of one ranked row to the adapter's click listener, using the bean captured
 * when the row was bound.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.view.View;

import com.solviro.reader.mvp.entry.AuthorTaskRankResult;

class RankClickListener implements View.OnClickListener {

    final AuthorTaskRankAdapter adapter;
    final AuthorTaskRankResult.RankListBean bean;

    RankClickListener(AuthorTaskRankAdapter adapter,
                      AuthorTaskRankResult.RankListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no listener is registered; otherwise the captured bean's id is
        // passed on.
        if (adapter.onRankItemClickListener != null) {
            adapter.onRankItemClickListener.onItemClick(bean.getBookId());
        }
    }
}

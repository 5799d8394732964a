/*
 * Reports the book id of one header slot, held as a 0-based position from 0 to 2, to the adapter's
 * click listener.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.view.View;

class HeadClickListener implements View.OnClickListener {

    final AuthorTaskRankAdapter adapter;
    final int position;

    HeadClickListener(AuthorTaskRankAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onRankItemClickListener != null) {
            // The entry is looked up at click time, so after a refresh the slot reports the newest
            // head list.
            adapter.onRankItemClickListener.onItemClick(adapter.headList.get(position).getBookId());
        }
    }
}

/*
 * Forwards debounced taps on the error view to the fragment's onClick, which retries the
 * first-page load.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ErrorClickListener extends DebouncingOnClickListener {

  final AuthorTaskRankFragment_ViewBinding binding;
  final AuthorTaskRankFragment fragment;

  ErrorClickListener(AuthorTaskRankFragment_ViewBinding binding,
                     AuthorTaskRankFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

    /**
     * Called from DebouncingOnClickListener's onClick, which drops taps repeated in quick
     * succession.
     */
    @Override
    public void doClick(View p0) {
        fragment.onClick(p0);
    }
}

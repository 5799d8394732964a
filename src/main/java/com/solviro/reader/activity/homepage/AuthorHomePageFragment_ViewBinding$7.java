/*
 * Forwards clicks on tv_comment_error to the fragment's onViewClicked;
 * AuthorHomePageFragment_ViewBinding attaches it in its constructor.
 */
package com.solviro.reader.activity.homepage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AuthorHomePageFragment_ViewBinding$7 extends DebouncingOnClickListener {
  final AuthorHomePageFragment_ViewBinding binding;

  final AuthorHomePageFragment fragment;

  AuthorHomePageFragment_ViewBinding$7(AuthorHomePageFragment_ViewBinding target,
      AuthorHomePageFragment delegate) {
    this.binding = target;
    this.fragment = delegate;
  }

  /**
   * Passes the clicked view on unchanged, so onViewClicked tells its eight sources apart by that
   * view.
   */
  @Override
  public void doClick(View view) {
      fragment.onViewClicked(view);
  }
}

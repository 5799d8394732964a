/*
 * Forwards clicks on img_toolbar_back to the fragment's onViewClicked;
 * AuthorHomePageFragment_ViewBinding attaches it in its constructor.
 */
package com.solviro.reader.activity.homepage;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AuthorHomePageFragment_ViewBinding$1 extends DebouncingOnClickListener {
  final AuthorHomePageFragment_ViewBinding binding;

  final AuthorHomePageFragment fragment;

  AuthorHomePageFragment_ViewBinding$1(AuthorHomePageFragment_ViewBinding target,
      AuthorHomePageFragment delegate) {
    this.binding = target;
    this.fragment = delegate;
  }

  /**
   * The base class drops a click that comes while an earlier one is still pending, so a fast
   * double tap reaches the fragment once.
   */
  @Override
  public void doClick(View view) {
      fragment.onViewClicked(view);
  }
}

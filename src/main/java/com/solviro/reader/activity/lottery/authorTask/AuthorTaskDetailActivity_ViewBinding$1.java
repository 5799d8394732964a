/*
 * Click listener the view binding attaches to the read button; doClick passes every click on to
 * goReadBook of the activity it was built with, and the binding is only stored.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AuthorTaskDetailActivity_ViewBinding$1 extends DebouncingOnClickListener {
  AuthorTaskDetailActivity_ViewBinding$1(AuthorTaskDetailActivity_ViewBinding binding,
      AuthorTaskDetailActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View p0) {
    activity.goReadBook();
  }

  final AuthorTaskDetailActivity_ViewBinding binding;

  final AuthorTaskDetailActivity activity;
}

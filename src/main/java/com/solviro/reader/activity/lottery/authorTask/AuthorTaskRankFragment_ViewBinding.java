/*
 * Connects AuthorTaskRankFragment's annotated fields to views in its inflated layout. The
 * constructor looks up each required view, assigns it to the fragment, and attaches debouncing
 * click listeners to the error and empty views that forward to the fragment's onClick. unbind
 * reverses all of this.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class AuthorTaskRankFragment_ViewBinding implements Unbinder {
  private AuthorTaskRankFragment target;

  /**
   * Kept separately so unbind can still detach the listeners after the fragment's fields are
   * cleared.
   */
  private View errorViewRef;
  private View emptyViewRef;

  @UiThread
  public AuthorTaskRankFragment_ViewBinding(final AuthorTaskRankFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and its message names the field
    // and method.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    errorViewRef = view;
    view.setOnClickListener(new ErrorClickListener(this, target));
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    view = Utils.findRequiredView(source, R.id.author_task_emptyView, "field 'author_task_emptyView' and method 'onClick'");
    target.author_task_emptyView = view;
    emptyViewRef = view;
    view.setOnClickListener(new EmptyClickListener(this, target));
    target.refreshable_view = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'refreshable_view'", SwipeRefreshLayout.class);
    target.author_task_recycler = Utils.findRequiredViewAsType(source, R.id.author_task_recycler, "field 'author_task_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskRankFragment target = this.target;
    // A second unbind call throws here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.error_view = null;
    target.loading_view = null;
    target.author_task_emptyView = null;
    target.refreshable_view = null;
    target.author_task_recycler = null;

    // Clearing the listeners drops their references to this binding and the fragment.
    errorViewRef.setOnClickListener(null);
    errorViewRef = null;
    emptyViewRef.setOnClickListener(null);
    emptyViewRef = null;
  }
}

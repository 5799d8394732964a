/*
 * Wires AuthorTaskFragment's annotated fields to views found under the inflated root and sends
 * taps on the error view and the empty view to the fragment's onClick. The constructor looks up
 * each view by id, failing if one is missing, and keeps the two clickable views in fields so that
 * unbind can remove their listeners. unbind then clears every reference it set.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class AuthorTaskFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private AuthorTaskFragment target;

  private View view2131689907;

  private View view2131689774;

  @UiThread
  public AuthorTaskFragment_ViewBinding(final AuthorTaskFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the failure message when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    view2131689907 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap triggers only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    view = Utils.findRequiredView(source, R.id.author_task_emptyView, "field 'author_task_emptyView' and method 'onClick'");
    target.author_task_emptyView = view;
    view2131689774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Typed lookups also check the view's class and fail on a mismatch.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.author_task_recycler = Utils.findRequiredViewAsType(source, R.id.author_task_recycler, "field 'author_task_recycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar_bg = Utils.findRequiredView(source, R.id.toolbar_bg, "field 'toolbar_bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.error_view = null;
    target.loading_view = null;
    target.author_task_emptyView = null;
    target.smartRefreshLayout = null;
    target.author_task_recycler = null;
    target.toolbar = null;
    target.toolbar_bg = null;

    // Clearing the listeners stops these views from holding a reference to the fragment.
    view2131689907.setOnClickListener(null);
    view2131689907 = null;
    view2131689774.setOnClickListener(null);
    view2131689774 = null;
  }
}

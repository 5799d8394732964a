/*
 * Finds FinishedClassifyActivity's list, filter toolbar and error view by id in a root view and
 * stores them in the activity's fields. unbind later nulls those fields. The lookups run in the
 * constructor, so the activity's content view must be set before this binding is built.
 */
package com.solviro.reader.activity.home.finished;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

/**
 * Binds FinishedClassifyActivity's list, filter bar and error view, and clears them in unbind.
 */
public class FinishedClassifyActivity_ViewBinding implements Unbinder {
  private FinishedClassifyActivity target;

  @UiThread
  public FinishedClassifyActivity_ViewBinding(FinishedClassifyActivity target) {
    // The window's decor view holds the whole content, so every id is searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishedClassifyActivity_ViewBinding(FinishedClassifyActivity target, View source) {
    this.target = target;

    // A missing view, or one not of the given class, makes the lookup throw; the string names the
    // field in that error.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishedClassifyActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.sort_toolbar = null;
    target.errorView = null;
  }
}

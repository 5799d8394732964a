/*
 * Sets three of MonthlySortNewActivity's view fields from its window or from a given root, and
 * nulls them in unbind, which may run only once per binding.
 */
package com.solviro.reader.activity.home.monthly;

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
 * Binds MonthlySortNewActivity's error view, list and filter bar, and clears them in unbind.
 */
public class MonthlySortNewActivity_ViewBinding implements Unbinder {
  private MonthlySortNewActivity target;

  @UiThread
  public MonthlySortNewActivity_ViewBinding(MonthlySortNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthlySortNewActivity_ViewBinding(MonthlySortNewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view there has another class, so
    // a layout change must keep these ids and types.
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its fields after the binding's own
    // reference is dropped.
    MonthlySortNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.rvList = null;
    target.sort_toolbar = null;
  }
}

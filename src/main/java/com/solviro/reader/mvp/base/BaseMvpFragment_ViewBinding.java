/*
 * Binds BaseMvpFragment's annotated view fields to views in the inflated layout by id and routes
 * clicks on the network-error view to the fragment's onClick; unbind clears those fields and
 * removes that click listener. The constructor does every lookup at once and throws if a required
 * id is missing or has the wrong type.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class BaseMvpFragment_ViewBinding implements Unbinder {
  private BaseMvpFragment target;

  /**
   * Kept so unbind can remove the click listener from the network-error view after the fragment's
   * field is cleared.
   */
  private View view2131690211;

  @UiThread
  public BaseMvpFragment_ViewBinding(final BaseMvpFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.baseEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'baseEmptyView'");
    target.baseLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'baseLoadingView'");
    view = Utils.findRequiredView(source, R.id.net_error_view, "field 'net_error_view' and method 'onClick'");
    target.net_error_view = view;
    view2131690211 = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous one
    // has been handled, so one tap triggers only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMvpFragment target = this.target;
    // unbind may run only once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.baseEmptyView = null;
    target.baseLoadingView = null;
    target.net_error_view = null;
    target.text_empty_notice = null;

    view2131690211.setOnClickListener(null);
    view2131690211 = null;
  }
}

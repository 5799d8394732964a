/*
 * Fills CardFragment's bound fields from an inflated view and routes error-view clicks to
 * setNetErrorClick; unbind undoes both. Each findRequired call throws, naming the field, when its
 * id is missing. A second unbind throws IllegalStateException.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  /**
   * Holds the error view so that unbind can remove its click listener.
   */
  private View view2131690289;

  @UiThread
  public CardFragment_ViewBinding(final CardFragment target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_card, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.error_card, "field 'error_view' and method 'setNetErrorClick'");
    target.error_view = view;
    view2131690289 = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a burst of
    // taps triggers one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the null check.
    this.target = null;

    target.recycler_view = null;
    target.emptyView = null;
    target.error_view = null;
    target.smartRefreshLayout = null;

    view2131690289.setOnClickListener(null);
    view2131690289 = null;
  }
}

/*
 * Wires the fragment's annotated fields to views found by id in the inflated layout, throwing if
 * any required view is missing. The error view also gets a debounced click listener that forwards
 * to the fragment's onClick. unbind nulls every field and removes that listener, and it can run
 * only once per binding.
 */
package com.solviro.reader.activity.home.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment target;

  /**
   * Holds the error view so unbind can remove the click listener set on it.
   */
  private View view2131689907;

  @UiThread
  public ClassifyFragment_ViewBinding(final ClassifyFragment target, View source) {
    this.target = target;

    View view;
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    view2131689907 = view;
    // ButterKnife's debouncing listener drops a repeat tap that arrives before the previous one
    // has been handled, then calls the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.statusBg = Utils.findRequiredView(source, R.id.status_bg, "field 'statusBg'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyFragment target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.book_recycler_view = null;
    target.emptyView = null;
    target.loadingView = null;
    target.error_view = null;
    target.statusBg = null;
    target.smartRefreshLayout = null;

    // Removing the listener drops the view's reference to this binding and, through it, to the
    // fragment.
    view2131689907.setOnClickListener(null);
    view2131689907 = null;
  }
}

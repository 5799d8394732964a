/*
 * Connects BookClassifyFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the matching fragment field, and sends clicks on the error view to the
 * fragment's onClick through a debouncing listener. unbind undoes this by nulling the fragment's
 * view fields and removing that listener, and it can run only once per binding.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class BookClassifyFragment_ViewBinding implements Unbinder {
  private BookClassifyFragment target;

  /**
   * Kept so that unbind can still reach the error view to remove its click listener after the
   * fragment's field is cleared.
   */
  private View view2131689907;

  @UiThread
  public BookClassifyFragment_ViewBinding(final BookClassifyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the id is missing from the layout or
    // the view has the wrong type.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    view2131689907 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the
    // previous one, so a quick double tap starts a single retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookClassifyFragment target = this.target;
    // Clearing target marks the binding as used up, so a second call fails here and does not touch
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.book_recycler_view = null;
    target.emptyView = null;
    target.loadingView = null;
    target.error_view = null;

    view2131689907.setOnClickListener(null);
    view2131689907 = null;
  }
}

/*
 * Butter Knife binding for BookListDetailActivity. The constructor looks up each required view in
 * the source view, assigns it to the activity's field, and wires the back button to onViewClick
 * through a debouncing listener. unbind nulls those fields and removes the click listener. It can
 * run once: a second call finds target null and throws.
 */
package com.solviro.reader.activity.booklistdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

public class BookListDetailActivity_ViewBinding implements Unbinder {
  private BookListDetailActivity target;

  private View imgToolbarBackView;

  @UiThread
  public BookListDetailActivity_ViewBinding(BookListDetailActivity target) {
    // This form searches the window's decor view, so setContentView must already have run, which
    // is why ButterKnife.bind follows it in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookListDetailActivity_ViewBinding(final BookListDetailActivity target, View source) {
    this.target = target;

    View view;
    target.flRootView = Utils.findRequiredViewAsType(source, R.id.fl_root_view, "field 'flRootView'", RelativeLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_booklist_detail, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    // The message string names the bound member; findRequiredView uses it in its error when the id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClick'");
    imgToolbarBackView = view;
    // Butter Knife's debouncing listener drops a repeated click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListDetailActivity target = this.target;
    // A null target marks the bindings as already cleared. The field is nulled before the views,
    // so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flRootView = null;
    target.toolBar = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.errorView = null;

    // Removing the listener drops its reference to the activity held through the captured target.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
  }
}

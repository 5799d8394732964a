/*
 * Looks up nine views of MoreSelectedBooksActivity by id and assigns them to its fields, then
 * nulls the same fields in unbind. Each lookup is required: a missing id or a view of the wrong
 * type makes the constructor throw at once, naming the field in the message.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

/**
 * Binds MoreSelectedBooksActivity's toolbar, list, refresh, loading and error views, and clears
 * them in unbind.
 */
public class MoreSelectedBooksActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MoreSelectedBooksActivity target;

  @UiThread
  public MoreSelectedBooksActivity_ViewBinding(MoreSelectedBooksActivity target) {
    // The window decor view is the search root, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; the one-argument constructor passes the decor view.
   */
  @UiThread
  public MoreSelectedBooksActivity_ViewBinding(MoreSelectedBooksActivity target, View source) {
    this.target = target;

    // img_toolbar_back must be a LinearLayout in the layout, or the lookup fails.
    target.imgToolbarBack = Utils.findRequiredViewAsType(source, R.id.img_toolbar_back, "field 'imgToolbarBack'", LinearLayout.class);
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.rvSelectedBooks = Utils.findRequiredViewAsType(source, R.id.rv_selected_books, "field 'rvSelectedBooks'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    // Bound as a plain View with no type check, so any view type works for loading_view.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreSelectedBooksActivity target = this.target;
    // A second unbind throws. Bindings can only be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    // Nulling the fields leaves the activity holding no references to the bound views after
    // unbind.
    target.imgToolbarBack = null;
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.rvSelectedBooks = null;
    target.swipeRefreshLayout = null;
    target.imgBack = null;
    target.rlRootView = null;
    target.loadingView = null;
    target.errorView = null;
  }
}

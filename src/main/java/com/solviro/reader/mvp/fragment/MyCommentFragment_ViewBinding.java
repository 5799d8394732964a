/*
 * Binds the comment list fragment's views into its fields and makes taps on the error view call
 * setNetErrorClick. The constructor runs once on a root view; unbind later nulls every bound field
 * and removes the click listener. A second unbind throws, so the pair must be used exactly once,
 * in that order.
 */
package com.solviro.reader.mvp.fragment;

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

public class MyCommentFragment_ViewBinding implements Unbinder {
  private MyCommentFragment target;

  private View error_user_comment;

  @UiThread
  public MyCommentFragment_ViewBinding(final MyCommentFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.empty_user_comment = Utils.findRequiredView(source, R.id.empty_user_comment, "field 'empty_user_comment'");
    // The description string only feeds the exception Butter Knife raises when the id is missing
    // from the layout, naming both the field and the click method that depend on it.
    View view = Utils.findRequiredView(source, R.id.error_user_comment, "field 'error_user_comment' and method 'setNetErrorClick'");
    target.error_user_comment = view;
    // A private copy of the error view is kept so unbind can still detach the listener after the
    // fragment's own field has been nulled.
    error_user_comment = view;
    // Butter Knife's debouncing listener collapses rapid repeat taps into one setNetErrorClick
    // call, so a double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNetErrorClick();
      }
    });
    target.user_comment_loading_view = Utils.findRequiredView(source, R.id.user_comment_loading_view, "field 'user_comment_loading_view'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentFragment target = this.target;
    // The target is nulled on the first call, so a second unbind fails here instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.empty_user_comment = null;
    target.error_user_comment = null;
    target.user_comment_loading_view = null;
    target.text_empty_notice = null;

    // The listener is removed through the binding's own reference, because the fragment's field
    // was already cleared above.
    error_user_comment.setOnClickListener(null);
    error_user_comment = null;
  }
}

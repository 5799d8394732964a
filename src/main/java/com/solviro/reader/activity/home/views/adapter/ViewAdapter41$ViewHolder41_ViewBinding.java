/*
 * Fills seven two-element arrays on ViewAdapter41's two-book row holder, pairing each left view id
 * with its right counterpart, so code that binds the row can handle both books with one index.
 * unbind clears every array and the stored holder.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * Binds the two-book row of ViewAdapter41. Each array follows its @BindViews order: index 0 is the
 * left book, index 1 the right.
 */
public class ViewAdapter41$ViewHolder41_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private ViewAdapter41.ViewHolder41 target;

  /**
   * Marked for the UI thread; every lookup happens against source before the constructor returns.
   */
  @UiThread
  public ViewAdapter41$ViewHolder41_ViewBinding(ViewAdapter41.ViewHolder41 target, View source) {
    this.target = target;

    // Both lookups in a pair report the same field name in their error, since they fill one array;
    // a missing left or right id throws.
    target.book_name = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.book_name_right, "field 'book_name'", TextView.class));
    target.sort = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.sort_right, "field 'sort'", TextView.class));
    target.number = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.number_right, "field 'number'", TextView.class));
    target.tv_introduce = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_introduce_right, "field 'tv_introduce'", TextView.class));
    target.author = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.author_right, "field 'author'", TextView.class));
    // The covers are ImageViews; a view of another type under either id makes the lookup throw.
    target.book_img = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.book_img, "field 'book_img'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.book_img_right, "field 'book_img'", ImageView.class));
    // Typed as LinearLayout, so the layout must use that class or a subclass for ll_left and
    // ll_right.
    target.ll_bookItem = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_bookItem'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_bookItem'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAdapter41.ViewHolder41 target = this.target;
    // A second unbind throws. Bindings can only be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the arrays releases every paired view at once.
    target.book_name = null;
    target.sort = null;
    target.number = null;
    target.tv_introduce = null;
    target.author = null;
    target.book_img = null;
    target.ll_bookItem = null;
  }
}

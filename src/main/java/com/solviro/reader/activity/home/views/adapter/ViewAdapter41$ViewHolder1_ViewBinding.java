/*
 * Looks up the eight views of ViewAdapter41's single-book row in the given source view and stores
 * them on the holder; unbind later drops every reference and the binding's own hold on the holder.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * Binds the single-book row of ViewAdapter41 and clears it in unbind.
 */
public class ViewAdapter41$ViewHolder1_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null as the cleared marker.
   */
  private ViewAdapter41.ViewHolder1 target;

  @UiThread
  public ViewAdapter41$ViewHolder1_ViewBinding(ViewAdapter41.ViewHolder1 target, View source) {
    this.target = target;

    // Each required lookup throws if source lacks the id or the view has another type; the quoted
    // field name appears in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.book_img, "field 'imageView'", ImageView.class);
    target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
    target.bookAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'bookAuthor'", TextView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvSerial = Utils.findRequiredViewAsType(source, R.id.tv_serial, "field 'tvSerial'", TextView.class);
    // The divider is kept as a plain View, so no type check applies.
    target.divider = Utils.findRequiredView(source, R.id.layout_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled.
    ViewAdapter41.ViewHolder1 target = this.target;
    // A second unbind throws. Bindings can only be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.bookName = null;
    target.bookAuthor = null;
    target.introduce = null;
    target.sort = null;
    target.tvFinish = null;
    target.tvSerial = null;
    target.divider = null;
  }
}

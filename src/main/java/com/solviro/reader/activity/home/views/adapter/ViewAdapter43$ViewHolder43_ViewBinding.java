/*
 * Gives ViewAdapter43.ViewHolder43 its indicator row and book pager, looked up in the item view
 * passed in, and sets both back to null in unbind. The holder can use them only after this
 * constructor has run on an inflated item view.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * Binds the pager and its indicator bar of ViewAdapter43's strip and clears them in unbind.
 */
public class ViewAdapter43$ViewHolder43_ViewBinding implements Unbinder {
  private ViewAdapter43.ViewHolder43 target;

  @UiThread
  public ViewAdapter43$ViewHolder43_ViewBinding(ViewAdapter43.ViewHolder43 target, View source) {
    this.target = target;

    // The lookup throws if ll_indicator is absent or not a LinearLayout; the same holds for
    // vp_scroll_book and ViewPager.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'linearLayout'", LinearLayout.class);
    target.vp_scroll_book = Utils.findRequiredViewAsType(source, R.id.vp_scroll_book, "field 'vp_scroll_book'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAdapter43.ViewHolder43 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.vp_scroll_book = null;
  }
}

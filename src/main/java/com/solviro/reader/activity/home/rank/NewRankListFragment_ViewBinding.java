/*
 * Puts NewRankListFragment's recycler list, found by id in the given root, into its field and
 * nulls it in unbind; a second unbind throws.
 */
package com.solviro.reader.activity.home.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * Binds NewRankListFragment's list in the inflated root and clears it in unbind.
 */
public class NewRankListFragment_ViewBinding implements Unbinder {
  private NewRankListFragment target;

  @UiThread
  public NewRankListFragment_ViewBinding(NewRankListFragment target, View source) {
    this.target = target;

    // Throws if the root lacks this id or the view there is not a RecyclerView.
    target.new_rank_recycler = Utils.findRequiredViewAsType(source, R.id.new_rank_recycler, "field 'new_rank_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRankListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.new_rank_recycler = null;
  }
}

/*
 * Fills MonthlyFragmentNew's error view, list, network error text, loading view and refresh layout
 * from the root view passed in, and empties those fields again in unbind. There is no constructor
 * taking only the fragment, so the caller supplies the inflated root. Bind after inflation and
 * unbind before that root is dropped.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds MonthlyFragmentNew's views in the inflated root and clears them in unbind.
 */
public class MonthlyFragmentNew_ViewBinding implements Unbinder {
  private MonthlyFragmentNew target;

  @UiThread
  public MonthlyFragmentNew_ViewBinding(MonthlyFragmentNew target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
    // loadingView is taken as a plain View, so no class check is made; the lookup still throws if
    // the id is absent.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthlyFragmentNew target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.rvList = null;
    target.tvNetError = null;
    target.loadingView = null;
    target.smartRefreshLayout = null;
  }
}

/*
 * Adapts the refresh layout's multi-purpose listener so that only the refresh callback is handled,
 * delegating to the fragment.
 */
package com.solviro.reader.activity.setting.detail;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Pull-to-refresh restarts the list from page 1.
 */
class OrderListFragment$3 extends SimpleMultiPurposeListener {
    final OrderListFragment fragment;

    OrderListFragment$3(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Other callbacks keep SimpleMultiPurposeListener's default behaviour; only this one is
        // overridden.
        fragment.onSmartRefresh();
    }
}

/*
 * Item-click listener for the order list; it is bound to its fragment but its callback has an
 * empty body.
 */
package com.solviro.reader.activity.setting.detail;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Order rows open nothing; a tap is ignored.
 */
class OrderListFragment$2 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Kept for the fragment link only; onItemClick never reads it.
     */
    final OrderListFragment fragment;

    OrderListFragment$2(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}

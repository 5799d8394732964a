package com.solviro.reader.activity.setting.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Load-more: search() asks for the page pageNo already points at.
 */
class OrderListFragment$1 implements BaseQuickAdapter.RequestLoadMoreListener {
    final OrderListFragment fragment;

    OrderListFragment$1(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.search();
    }
}

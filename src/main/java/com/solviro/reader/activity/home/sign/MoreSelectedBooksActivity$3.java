/*
 * Load-more listener: unless every page is loaded, it marks the next result for appending,
 * advances pageNo and requests that page.
 */
package com.solviro.reader.activity.home.sign;

import com.chad.library.adapter.base.BaseQuickAdapter;

class MoreSelectedBooksActivity$3 implements BaseQuickAdapter.RequestLoadMoreListener { final MoreSelectedBooksActivity activity; MoreSelectedBooksActivity$3(MoreSelectedBooksActivity activity) { this.activity=activity; }
 public void onLoadMoreRequested() { if (!activity.loadAll) { activity.loadMore = true; ++activity.pageNo; activity.loadData(); } }
 }

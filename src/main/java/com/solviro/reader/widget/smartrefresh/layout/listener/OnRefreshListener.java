package com.solviro.reader.widget.smartrefresh.layout.listener;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the user releases the header past its height, or on autoRefresh.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}

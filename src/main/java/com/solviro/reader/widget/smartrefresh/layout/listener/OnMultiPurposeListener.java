package com.solviro.reader.widget.smartrefresh.layout.listener;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * Every step of a pull: the header being pulled, springing back, released into refreshing, and
 * the refresh and load-more calls.
 */
public interface OnMultiPurposeListener extends OnRefreshListener {

    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight);

    void onLoadmore(RefreshLayout refreshlayout);
}

package com.solviro.reader.widget.smartrefresh.layout.api;

import android.view.View;

/**
 * The header shown above the content while it is pulled down and while it refreshes.
 */
public interface RefreshHeader {

    View getView();

    /**
     * The content is pulled (or springs back) to offset; percent is offset / headerHeight.
     */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /**
     * Refreshing starts.
     */
    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);

    /**
     * Refreshing ends.
     */
    void onFinish(RefreshLayout layout, boolean success);
}

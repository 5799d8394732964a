package com.solviro.reader.widget.smartrefresh.layout.api;

/**
 * The refresh layout as the listeners see it.
 */
public interface RefreshLayout {

    RefreshLayout setEnableLoadmore(boolean enable);
}

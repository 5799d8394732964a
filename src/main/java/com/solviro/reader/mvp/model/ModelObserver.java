package com.solviro.reader.mvp.model;

/**
 * Kinds of list load.
 */
public interface ModelObserver {

    enum Operate {
        FIRSTLOAD,//首次加载
        REFRESH,//下拉刷新
        ADD//加载更多
    }
}

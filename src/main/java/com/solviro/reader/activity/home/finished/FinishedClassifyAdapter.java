/*
 * List adapter for the finished-books classify list; it adds nothing of its own and lays out each
 * ContentBean row exactly as BookLibrarySortAdapter does, from a list that may be null.
 */
package com.solviro.reader.activity.home.finished;

import android.support.annotation.Nullable;

import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;

import java.util.List;

/**
 * 完本分类书籍列表的适配器
 */
public class FinishedClassifyAdapter extends BookLibrarySortAdapter {

    public FinishedClassifyAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(data);
    }
}

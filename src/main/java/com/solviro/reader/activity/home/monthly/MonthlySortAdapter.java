/*
 * Reuses BookLibrarySortAdapter's row binding unchanged for the monthly category list; the
 * constructor only passes the possibly null list up to it.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.Nullable;

import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;

import java.util.List;

/**
 * 包月分类书籍列表的适配器
 */
public class MonthlySortAdapter extends BookLibrarySortAdapter {

    public MonthlySortAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(data);
    }
}

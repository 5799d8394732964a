/*
 * Binds each BookClassifyData.DataBean to an item_book_classify cell through BaseQuickAdapter. The
 * adapter inflates the layout and calls convert once for each bound row. Only the category name is
 * written to the cell; the category id is not shown.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookClassifyData;

import java.util.List;

/**
 * 书库分类格子的适配器
 */
public class BookClassifyAdapter extends BaseQuickAdapter<BookClassifyData.DataBean, BaseViewHolder> {

    public BookClassifyAdapter(@Nullable List<BookClassifyData.DataBean> data) {
        super(R.layout.item_book_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookClassifyData.DataBean item) {
        helper.setText(R.id.tv_classify_name, item.getName());
    }
}

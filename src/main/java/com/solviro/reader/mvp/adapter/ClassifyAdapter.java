/*
 * Binds BookClassifyBean.ResultBean categories to the same item_book_classify cell that
 * BookClassifyAdapter uses, writing only the name. It differs from that adapter only in the bean
 * type it reads, which comes from the search server's result list.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookClassifyBean;

import java.util.List;

/**
 * 分类页格子的适配器
 */
public class ClassifyAdapter extends BaseQuickAdapter<BookClassifyBean.ResultBean, BaseViewHolder> {

    public ClassifyAdapter(@Nullable List<BookClassifyBean.ResultBean> data) {
        super(R.layout.item_book_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookClassifyBean.ResultBean item) {
        helper.setText(R.id.tv_classify_name, item.getName());
    }
}

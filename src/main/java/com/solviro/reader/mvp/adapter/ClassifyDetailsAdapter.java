/*
 * Renders the parcelable category books in the two-column layout. Because
 * ClassifyDetailsBean.DataBean extends the search list's ContentBean, convert can reuse
 * BookLibrarySortAdapter.showBook. showBook is package-private, so only code in this package can
 * reach it.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;

import java.util.List;

/**
 * 分类详情书籍列表的适配器
 */
public class ClassifyDetailsAdapter extends BaseQuickAdapter<ClassifyDetailsBean.DataBean, BaseViewHolder> {

    public ClassifyDetailsAdapter(@Nullable List<ClassifyDetailsBean.DataBean> data) {
        super(R.layout.layout_two_column_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyDetailsBean.DataBean item) {
        BookLibrarySortAdapter.showBook(helper, item);
    }
}

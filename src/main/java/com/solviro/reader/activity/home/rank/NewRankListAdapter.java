/*
 * Binds one NewRankBeans per row of the two-column item layout, filling the texts from the bean
 * and loading its small cover through the global ImageLoader with the book-cover options.
 */
package com.solviro.reader.activity.home.rank;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 排行榜书籍列表的适配器：cover, name, author, introduction and category, with the finished or
 * serial label.
 */
public class NewRankListAdapter extends BaseQuickAdapter<NewRankBeans, BaseViewHolder> {

    public NewRankListAdapter(@Nullable List<NewRankBeans> data) {
        super(R.layout.layout_two_column_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRankBeans item) {
        helper.setText(R.id.book_name, item.getBookName());
        helper.setText(R.id.author, item.getAuthorName());
        helper.setText(R.id.introduce, item.getContent());
        helper.setText(R.id.sort, item.getSort());
        // setGone shows a view when its flag is true and hides it otherwise, so exactly one of the
        // finished and serial labels is visible for each book.
        helper.setGone(R.id.tv_finish, item.isFinished());
        helper.setGone(R.id.tv_serial, !item.isFinished());
        // The limit_free badge shows only when isXianMian is true.
        helper.setGone(R.id.limit_free, item.isXianMian());
        ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
    }
}

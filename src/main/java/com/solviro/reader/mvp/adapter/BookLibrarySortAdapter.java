/*
 * Shows books from the search server's lists in the two-column book layout. convert only delegates
 * to the static showBook, which ClassifyDetailsAdapter also calls, so both lists render a book the
 * same way. showBook fills four text fields and then loads the cover asynchronously with Universal
 * Image Loader.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.List;

/**
 * 分类书籍列表的适配器
 */
public class BookLibrarySortAdapter extends BaseQuickAdapter<BookLibrarySortResult.DataBean.ContentBean, BaseViewHolder> {

    public BookLibrarySortAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(R.layout.layout_two_column_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookLibrarySortResult.DataBean.ContentBean item) {
        showBook(helper, item);
    }

    /**
     * Fills a layout_two_column_item with the book; ClassifyDetailsAdapter's items too.
     */
    static void showBook(BaseViewHolder helper, BookLibrarySortResult.DataBean.ContentBean item) {
        helper.setText(R.id.book_name, item.getName());
        helper.setText(R.id.author, item.getAuthorname());
        helper.setText(R.id.introduce, item.getIntroduce());
        helper.setText(R.id.sort, item.getSortname());
        // A cover path without a host gets the image server in front.
        String cover = item.getIconUrlSmall();
        // A value that StringUtil.strNotNull rejects, or one already starting with http (https
        // included), is passed on unchanged. For example, a path "/cover/1.jpg" becomes
        // IMG_SERVER_DOMAIN followed by "/cover/1.jpg".
        if (StringUtil.strNotNull(cover) && !cover.startsWith("http")) {
            cover = Constants.IMG_SERVER_DOMAIN + cover;
        }
        // The shared book-cover options are used, so how covers load is set in ImageLoaderOptUtils
        // rather than in this adapter.
        ImageLoader.getInstance().displayImage(cover, (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
    }
}

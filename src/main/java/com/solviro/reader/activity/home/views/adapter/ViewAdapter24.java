/*
 * Shows a shelf's books one per full-width row, each with a wide picture, name, author and
 * introduction. The parent adapter receives the row layout and uses the hooks filled in here:
 * newViewHolder builds a ViewHolder24, and bindBook fills its text views and loads the picture
 * through the shared ImageLoader with the horizontal cover options.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大横屏封面，每行一本，带封面、书名、作者和简介
 */
public class ViewAdapter24 extends BookItemsAdapter {

    /**
     * Hands the wide row layout to the parent adapter.
     */
    public ViewAdapter24(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        super(context, shelf, onShelfViewClickListener, R.layout.list_item_shelf_24);
    }

    /**
     * A linear helper stacks the rows vertically, one book per row.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    RecyclerView.ViewHolder newViewHolder(View itemView) {
        return new ViewHolder24(itemView);
    }

    @Override
    void bindBook(RecyclerView.ViewHolder holder, Book book) {
        // The cast relies on holders coming from newViewHolder, which builds ViewHolder24.
        ViewHolder24 holder24 = (ViewHolder24) holder;
        holder24.nameView.setText(book.bookName);
        // Appending an empty string makes setText receive a String whatever authorName holds.
        holder24.authorView.setText(book.authorName + "");
        holder24.introView.setText(book.content);
        // The wide picture is the large image when it is an http(s) URL, otherwise the cover.
        String url = book.iconUrlSmall;
        // For example an imageUrl starting with http or https wins, while an empty one or a
        // relative path falls back to iconUrlSmall.
        if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
            url = book.imageUrl;
        }
        ImageLoader.getInstance().displayImage(url, holder24.coverView, ImageLoaderOptUtils.getBookCoverOptH());
    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }

    /**
     * Looks up the four views once per holder so binding only sets their content.
     */
    class ViewHolder24 extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView authorView;
        TextView introView;

        public ViewHolder24(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.author);
            introView = (TextView) itemView.findViewById(R.id.introduce);
        }
    }
}

/*
 * Lays out a shelf's entries in a four-column grid of icon and name. newViewHolder, bindBook and
 * onItemClick are the hooks it fills for the parent adapter; the click hook sends a tap either to
 * a web page or to the book screen through the shared listener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 底部固定4个分类：the shelf's entries as icon and name, four to a row. An entry with a link
 * opens it; any other opens its book.
 */
public class ViewAdapter44 extends BookItemsAdapter {

    /**
     * Takes the shelf first and the context last, unlike the other sections, and forwards them in
     * the parent's order.
     */
    public ViewAdapter44(BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener, Context context) {
        super(context, shelf, onShelfViewClickListener, R.layout.list_item_shelf_44);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns per row, so for example six entries fill one row and half the next.
        return new GridLayoutHelper(4);
    }

    @Override
    RecyclerView.ViewHolder newViewHolder(View itemView) {
        return new ViewHolder44(itemView);
    }

    @Override
    void onItemClick(Book book) {
        // A missing listener or entry makes the tap a no-op.
        if (onShelfViewClickListener == null || book == null) {
            return;
        }
        // Example: an entry whose url is non-empty goes to the web view even if it also names a
        // book.
        if (StringUtil.strNotNull(book.url)) {
            onShelfViewClickListener.onOpenWebViewClick(book.url);
        } else {
            onShelfViewClickListener.onBookViewItemClick(book);
        }
    }

    @Override
    void bindBook(RecyclerView.ViewHolder holder, Book book) {
        ViewHolder44 holder44 = (ViewHolder44) holder;
        holder44.nameView.setText(book.bookName);
        // Any non-empty imageUrl is used as is, with no http check, otherwise iconUrlSmall.
        String url = StringUtil.strNotNull(book.imageUrl) ? book.imageUrl : book.iconUrlSmall;
        ImageLoader.getInstance().displayImage(url, holder44.iconView, ImageLoaderOptUtils.getAppOpt());
    }

    @Override
    public int getItemViewType(int position) {
        return 44;
    }

    class ViewHolder44 extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public ViewHolder44(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}

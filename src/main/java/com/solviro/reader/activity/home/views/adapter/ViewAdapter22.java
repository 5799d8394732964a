/*
 * Shows a shelf's books as a grid in a vlayout section, two per row by default, each with cover,
 * name and a limited-free badge. The base BookItemsAdapter parses the shelf, tags items with their
 * book and handles clicks. This subclass gives the grid helper its column count and margins, and
 * binds each item. The package-private constructor runs the same grid with another column count
 * and item layout.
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
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 每行两本，带封面和书名
 */
public class ViewAdapter22 extends BookItemsAdapter {

    /**
     * Columns per row, fixed at construction and read when vlayout asks for the layout helper.
     */
    private final int spanCount;

    public ViewAdapter22(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this(context, shelf, onShelfViewClickListener, 2, R.layout.layout_grid_item_2);
    }

    /**
     * The same grid with another number of books a row, each item from the given layout.
     */
    ViewAdapter22(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener, int spanCount, int itemLayoutId) {
        super(context, shelf, onShelfViewClickListener, itemLayoutId);
        this.spanCount = spanCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        // Side margins of 12 and a bottom margin of 5 are passed through DensityUtil.dip2px with
        // this adapter's context.
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 12));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, 12));
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5));
        return gridLayoutHelper;
    }

    @Override
    RecyclerView.ViewHolder newViewHolder(View itemView) {
        return new ViewHolder22(itemView);
    }

    @Override
    void bindBook(RecyclerView.ViewHolder holder, Book book) {
        ViewHolder22 holder22 = (ViewHolder22) holder;
        holder22.bookName.setText(book.bookName);
        // The free badge shows only for books that are free for a limited time.
        holder22.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder22.bookCover, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports 22, including grids built with another span or layout through the
        // second constructor, so bindBook's cast to ViewHolder22 holds for all of them.
        return 22;
    }

    class ViewHolder22 extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName;
        ImageView limitFree;

        /**
         * Looks up cover, name and badge once per created holder, so bindBook only sets their
         * content.
         */
        public ViewHolder22(View itemView) {
            super(itemView);
            bookCover = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            limitFree = (ImageView) itemView.findViewById(R.id.limit_free);
        }
    }
}

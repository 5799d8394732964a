/*
 * Shows a shelf's books as a single vertical column in a vlayout section. The base
 * BookItemsAdapter parses the shelf into books, tags each item with its book and turns clicks into
 * onBookViewItemClick. This subclass supplies the linear layout helper, the row holder and the
 * binding of cover, name, author, intro and category.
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
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 每行一本，带封面、书名、作者和简介
 */
public class ViewAdapter21 extends BookItemsAdapter {

    public ViewAdapter21(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        super(context, shelf, onShelfViewClickListener, R.layout.layout_two_column_item);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // One-pixel divider between the rows of this section.
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    @Override
    RecyclerView.ViewHolder newViewHolder(View itemView) {
        return new ViewHolder21(itemView);
    }

    @Override
    void bindBook(RecyclerView.ViewHolder holder, Book book) {
        ViewHolder21 holder21 = (ViewHolder21) holder;
        holder21.nameView.setText(book.bookName);
        // Adding "" turns a null author into the text "null" instead of passing null to setText.
        holder21.authorView.setText(book.authorName + "");
        holder21.introView.setText(book.content);
        holder21.sortView.setText(book.sort);
        // Loads the small cover with the app's shared book-cover display options.
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder21.coverView, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports this one type, so each holder that bindBook receives was made by
        // newViewHolder, and the cast there holds.
        return 21;
    }

    /**
     * Looks each row view up once per created holder; an id missing from the layout leaves its
     * field null.
     */
    class ViewHolder21 extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView authorView;
        TextView introView;
        TextView sortView;

        public ViewHolder21(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.author);
            introView = (TextView) itemView.findViewById(R.id.introduce);
            sortView = (TextView) itemView.findViewById(R.id.sort);
        }
    }
}

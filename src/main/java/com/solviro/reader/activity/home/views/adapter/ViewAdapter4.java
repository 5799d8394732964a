/*
 * Shows a rotating book pager as a single item at the top of the home list. The constructor
 * inflates the pager view once, fills it with the books parsed from the shelf, and attaches a
 * single-tap listener that maps the pager's current position back to a book. onCreateViewHolder
 * wraps that prebuilt view, and setData refills the shared list and resets the pager directly
 * instead of rebinding a row.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

/**
 * 首页轮播图
 */

public class ViewAdapter4 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context; //上下文
    /**
     * Inflated once and reused as the only item view of this section.
     */
    private View view;
    BookViewPager bookViewPager;
    List<Book> bookList;
    private BaseShelf baseShelf;
    private OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter4(Context context, BaseShelf baseShelf, final OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;

        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);

        // Inflated without a parent, before any RecyclerView exists, so it can be configured up
        // front.
        view = LayoutInflater.from(context).inflate(R.layout.layout_top, null);
        bookViewPager = (BookViewPager) view.findViewById(R.id.bookViewPager);
        bookViewPager.resetBooks(bookList);
        // A single tap reports the book the pager is currently showing, and only when the list has
        // at least one book.
        bookViewPager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                if (bookList == null || bookList.isEmpty()) {
                    return;
                }
                int pos = bookViewPager.getCurrentItemPositon();
                // The pager position is reduced modulo the book count, so a position past the end
                // maps back into the list; for example, position 7 with 3 books selects book 1.
                pos = pos % bookList.size();

                if (bookList != null && pos < bookList.size()) {
                    Book book = bookList.get(pos);
                    if (onShelfViewClickListener != null && book != null) {
                        onShelfViewClickListener.onBookViewItemClick(book);
                    }
                }

            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each call wraps the same prebuilt view, which is workable because getItemCount returns
        // 1.
        holder = new ViewHolder1(view);
        return holder;

    }

    /**
     * Refills the shared list in place and pushes it to the pager; no notify call is made, because
     * the pager shows the books directly.
     */
    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        bookList.clear();
        List<Book> bookList1 = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (bookList1 != null) {
            bookList.addAll(bookList1);
        }
        bookViewPager.resetBooks(bookList);
    }

    /**
     * Nothing is bound here, because the pager's content is set in the constructor and in setData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type for the single pager item of this section.
        return 5;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {


        public ViewHolder1(View itemView) {
            super(itemView);
        }
    }
}

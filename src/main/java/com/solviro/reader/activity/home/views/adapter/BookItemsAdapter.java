package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

import java.util.List;

/**
 * A shelf's books, one item per book inflated from the given layout; a click on an item opens its
 * book. Each subclass lays the items out and fills them.
 */
abstract class BookItemsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;
    private final int itemLayoutId;

    BookItemsAdapter(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener, int itemLayoutId) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.itemLayoutId = itemLayoutId;
        bookList = BookUtils.ParseBookListFromJsonArray(shelf);
    }

    /**
     * Refills the existing list in place and rebinds.
     */
    public void setData(BaseShelf shelf) {
        bookList.clear();
        bookList.addAll(BookUtils.ParseBookListFromJsonArray(shelf));
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick((Book) view.getTag());
            }
        });
        return newViewHolder(view);
    }

    /**
     * The book of the clicked item, as its tag holds it.
     */
    void onItemClick(Book book) {
        if (onShelfViewClickListener != null)
            onShelfViewClickListener.onBookViewItemClick(book);
    }

    abstract RecyclerView.ViewHolder newViewHolder(View itemView);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book = bookList.get(position);
        holder.itemView.setTag(book);
        bindBook(holder, book);
    }

    abstract void bindBook(RecyclerView.ViewHolder holder, Book book);

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }
}

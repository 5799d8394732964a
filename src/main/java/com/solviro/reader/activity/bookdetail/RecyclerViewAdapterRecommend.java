/*
 * Shows a list of Book objects in a RecyclerView as name-and-cover cells and reports taps to an
 * optional OnBookClickListener. onCreateViewHolder inflates a cell and makes the adapter its click
 * listener once, and the BookViewHolder looks up the cell's two views. onBindViewHolder stores the
 * bound Book as the cell's tag and fills the views. onClick reads that tag, so a recycled cell
 * reports the book it currently shows.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecyclerViewAdapterRecommend extends RecyclerView.Adapter implements View.OnClickListener {

    private List<Book> bookList;
    private Context context;
    private LayoutInflater inflater;
    private OnBookClickListener onBookClickListener;

    public RecyclerViewAdapterRecommend(Context context, List<Book> bookList) {
        this.bookList = bookList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_book_detail_recommend, parent, false);
        // Set once per created cell rather than on each bind; the tag written in onBindViewHolder
        // is what tells clicks apart.
        view.setOnClickListener(this);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared without a holder type, so the holder is cast back to the only
        // type this adapter creates.
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        Book book = bookList.get(position);
        bookViewHolder.itemView.setTag(book);
        bookViewHolder.bookName.setText(book.getBookName());
        // Covers load here regardless of the app's image setting.
        ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), bookViewHolder.bookImage, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        ImageView bookImage;
        TextView bookName;

        public BookViewHolder(View itemView) {
            super(itemView);

            bookImage = (ImageView) itemView.findViewById(R.id.imageView_recommend_book_img);
            bookName = (TextView) itemView.findViewById(R.id.textView_recommend_book_name);
        }
    }

    @Override
    public void onClick(View v) {
        if (onBookClickListener != null) {
            // The tag is the Book set during the cell's latest bind.
            onBookClickListener.onBookClick(v, (Book) v.getTag());
        }
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public interface OnBookClickListener {
        void onBookClick(View view, Book book);
    }
}

/*
 * Feeds a list of Book objects to an AdapterView as cells showing the book name and, when the app
 * allows images, its small cover. Each cell carries its Book as its tag. onClick reads that tag
 * and calls the optional OnBookClickListener with the view and the book. A null list counts as
 * empty.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐书籍的适配器。
 */
public class GridViewAdapterRecommend extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<Book> bookList;
    private LayoutInflater inflater;
    private OnBookClickListener onBookClickListener;

    public GridViewAdapterRecommend(Context context, List<Book> bookList) {
        this.context = context;
        this.bookList = bookList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookList == null ? null : bookList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids do not follow a book when the list changes.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated each time; its tag carries the book, not the holder
        ViewHolder viewHolder = new ViewHolder();
        View itemView = inflater.inflate(R.layout.list_item_book_detail_recommend, parent, false);
        viewHolder.bookImage = (ImageView) itemView.findViewById(R.id.imageView_recommend_book_img);
        viewHolder.bookName = (TextView) itemView.findViewById(R.id.textView_recommend_book_name);
        // bookList is non-null here, because getCount returns 0 for a null list and so no
        // positions are requested.
        Book book = bookList.get(position);
        viewHolder.bookName.setText(book.getBookName());
        // With images off nothing is loaded, and the ImageView keeps whatever its layout defines.
        // Since each view is freshly inflated, no earlier cover can remain on it.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), viewHolder.bookImage, ImageLoaderOptUtils.getBookCoverOpt());
        }
        // onClick depends on this tag, so the clicked view must be the cell itself for the cast to
        // Book to work.
        itemView.setTag(book);
        return itemView;
    }

    static class ViewHolder {
        ImageView bookImage;
        TextView bookName;

        private ViewHolder() {
        }
    }

    /**
     * getView does not attach this listener, so it fires only for views a caller hands it. It
     * casts the view's tag to Book and passes the view and book on when a listener is set.
     */
    @Override
    public void onClick(View v) {
        Book book = (Book) v.getTag();
        if (onBookClickListener != null) {
            onBookClickListener.onBookClick(v, book);
        }
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public interface OnBookClickListener {
        void onBookClick(View view, Book book);
    }
}

/*
 * Feeds a RecyclerView with Book rows inflated from the item layout given to the constructor, and
 * forwards row clicks to an optional OnBookClickListener. Books are appended in batches through
 * addAllBook, which notifies exactly the inserted range. onBindViewHolder binds each book through
 * setView and stores the Book as the row view's tag. onClick reads that tag back to pass the
 * clicked book on, with the adapter acting as click listener for each book row it creates.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "BookRecyclerAdapter";
    /**
     * TYPE_HEADER is 1 while both item types are 3. The value getItemViewType returns therefore
     * selects the book-row branch in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM_TOP = 3;
    private static final int TYPE_ITEM = 3;

    /**
     * Serializes calls to addAllBook.
     */
    private final Object lock = new Object();
    private OnBookClickListener mOnItemClickListener = null;

    private Context mContext;
    private int itemResId;
    List<Book> books = new ArrayList<Book>();
    /**
     * Counted in getItemCount on top of the books.
     */
    private List<View> footViewList = new ArrayList<View>();

    public BookRecyclerAdapter(Context context, int itemResId ) {
        super();
        this.mContext = context;
        this.itemResId = itemResId;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Since TYPE_ITEM_TOP equals TYPE_ITEM, this branch handles the type returned for every
        // position. View type 1 inflates the infinite footer layout, and any other value returns
        // null.
        if (viewType == TYPE_ITEM_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
            view.setOnClickListener(this);
            viewHolder = new BookViewHolder(view);
        } else if ( viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view,parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders get no binding.
        if (holder instanceof FooterViewHolder) {

        } else if (holder instanceof BookViewHolder) {
            Book book = getItem(position);
            BookViewHolder bookViewHolder = (BookViewHolder)holder;
            setView(bookViewHolder, book);

            // onClick passes this tag to the listener. It is reset on every bind so that a
            // recycled row reports the book it now shows.
            holder.itemView.setTag(book);
        }
    }

    public Book getItem(int position)
    {
        // Positions past the end of books throw IndexOutOfBoundsException from the list.
        return books.get(position);
    }

    /**
     * Records the old size as the insert start. For example, with 10 books, adding 5 notifies an
     * insertion of 5 starting at position 10. Null input returns false, and so does an empty list,
     * because ArrayList.addAll returns false for an empty collection; neither notifies anything.
     */
    public boolean addAllBook(List<Book> books)
    {
        synchronized (lock) {
            int  result = 0;
            result = this.books.size();
            if (books != null && this.books.addAll(books)) {
                notifyItemRangeInserted(result, books.size());
                return true;
            }
            return false;
        }
    }

    protected void setView( BookViewHolder holder,Book book) {
        // With images off, the cover is reset and the name bound; badges are left untouched.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
            holder.bookName.setText(book.bookName);

            // The badge views are null-checked because the item layout may not contain them. Each
            // one is shown for a true flag and hidden otherwise, so recycled rows don't keep a
            // previous book's badge.
            if (book.xianMian && holder.limitFree != null) {
                holder.limitFree.setVisibility(View.VISIBLE);
            } else if (holder.limitFree != null) {
                holder.limitFree.setVisibility(View.GONE);
            }

            if (book.daZhe && holder.daZhe != null) {
                holder.daZhe.setVisibility(View.VISIBLE);
            } else if (holder.daZhe != null) {
                holder.daZhe.setVisibility(View.GONE);
            }
        } else {
            holder.imageView.setImageResource(R.drawable.default_cover);
            holder.bookName.setText(book.bookName);
        }
    }

    @Override
    public int getItemCount() {
        // The total is the number of books plus any footer views. books starts as an empty list.
        return books == null ? 0 : books.size() + footViewList.size();
    }

    public interface OnBookClickListener {
        void onClick(View view, Book book);
    }
    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null) {
            // The tag is the Book stored by onBindViewHolder. With no listener set, clicks are
            // ignored.
            mOnItemClickListener.onClick(v,(Book)v.getTag());
        }
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Looks up each child id once per holder. Views absent from the item layout stay null, and
     * setView checks only limitFree and daZhe for that.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder{
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public ImageView imageView;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView rankCountBg;
        public TextView notifyNum;
        public ImageView delText;
        public TextView progressText;
        public TextView updateTime;
        public TextView introduce;
        public ImageView limitFree;
        public ImageView daZhe;

        public BookViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            bookAuthor = (TextView) itemView.findViewById(R.id.author);
            updateTime = (TextView) itemView.findViewById(R.id.update_time);
            titleIconArrow = (ImageView) itemView.findViewById(R.id.title_icon_arrow);
            titleIconStatus = (ImageView) itemView.findViewById(R.id.title_icon_status);
            rankCountBg = (TextView) itemView.findViewById(R.id.rank_count_bg);
            notifyNum = (TextView) itemView.findViewById(R.id.notify_num);
            delText = (ImageView) itemView.findViewById(R.id.del_text);
            progressText = (TextView) itemView.findViewById(R.id.progress_number);
            limitFree = (ImageView) itemView.findViewById(R.id.limit_free);
            daZhe = (ImageView) itemView.findViewById(R.id.limit_discount);
        }
    }

    /**
     * Wraps the infinite footer layout, which onBindViewHolder leaves unbound.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        public TextView footerTextView;
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Lists a shelf's books as vlayout rows showing cover, name, author, intro and sort, and each tap
 * reports that row's Book. It may add a trailing footer row that reports onMoreViewClick for the
 * shelf. BookUtils parses the book list from the shelf in the constructor, and setData refills it
 * in place. Row type 1 is a book and 40 is the footer; getItemCount decides whether the footer
 * exists and getItemViewType decides where it sits.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewAdapter1 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Book> bookList;
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Leaves a one-pixel gap between consecutive rows.
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }


    public ViewAdapter1(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = shelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // setData later clears this same list, so the parse here must return a non-null list.
        bookList = BookUtils.ParseBookListFromJsonArray(shelf);
    }

    public void setData(BaseShelf shelf) {
        this.baseShelf = shelf;
        // Refills the existing list instead of replacing it, and a null parse result leaves it
        // empty rather than null.
        bookList.clear();
        List<Book> books = BookUtils.ParseBookListFromJsonArray(shelf);
        if (books != null) {
            bookList.addAll(books);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("flag", "------------------viewType:" + viewType);
        RecyclerView.ViewHolder viewHolder = null;
        // Only type 1 gets the book layout; every other type, in practice 40, becomes the footer.
        if (viewType == 1) {
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item, parent, false);
            // The handler is set once per created view and reads the Book from the view tag, which
            // onBindViewHolder updates on every bind, so a recycled view reports its current book.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null)
                        onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                }
            });

            viewHolder = new ViewHolder1(view);
        } else {
            View fullView = LayoutInflater.from(context).inflate(R.layout.adapter40_layout, parent, false);
            fullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the shelf is checked before the call, and the footer reports whichever
                    // shelf is held at tap time.
                    if (baseShelf != null)
                        onShelfViewClickListener.onMoreViewClick(baseShelf);
                }
            });
            viewHolder = new FooterViewHolder(fullView);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the last book is the footer: with 5 books, positions 0 to 4 are type
        // 1 and position 5 is type 40.
        return position == bookList.size() ? 40 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind, since their click was wired at creation.
        if (!(holder instanceof ViewHolder1)) {
            return;
        }
        Book book = bookList.get(position);
        if (book == null) {
            return;
        }
        ViewHolder1 holder1 = (ViewHolder1) holder;
        holder1.itemView.setTag(book);
        holder1.nameView.setText(book.bookName);
        holder1.authorView.setText(book.authorName + "");
        holder1.introView.setText(book.content);
        holder1.sortView.setText(book.sort);
        // The finished and serial badges are looked up and toggled only for this site type;
        // elsewhere the holder fields stay null and are not touched.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            holder1.finishedView.setVisibility(book.finished ? View.VISIBLE : View.GONE);
            holder1.serialView.setVisibility(!book.finished ? View.VISIBLE : View.GONE);
        }
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder1.coverView, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        if (bookList == null) return 0;
        int size = 0;
        // The footer row is counted only when the shelf is null or has a non-empty recommendType.
        // With 5 books and an empty recommendType the count is 5; otherwise it is 6.
        if (baseShelf != null && TextUtils.isEmpty(baseShelf.recommendType)) {
            size = bookList.size();
        } else {
            size = bookList.size() + 1;
        }
        return size;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView authorView;
        TextView introView;
        TextView sortView;
        View dividerView;
        TextView finishedView;
        TextView serialView;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.author);
            introView = (TextView) itemView.findViewById(R.id.introduce);
            sortView = (TextView) itemView.findViewById(R.id.sort);
            dividerView = itemView.findViewById(R.id.layout_divider);
            if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                finishedView = (TextView) itemView.findViewById(R.id.tv_finish);
                serialView = (TextView) itemView.findViewById(R.id.tv_serial);
            }
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}

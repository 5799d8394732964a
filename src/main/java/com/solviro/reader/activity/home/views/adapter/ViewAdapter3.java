/*
 * Shows a shelf's books as a grid of tiles inside a vlayout DelegateAdapter, each with a cover, a
 * name and optional limited-free and discount badges. The constructor parses the books from the
 * BaseShelf, and setData refills that same list and rebinds everything. onCreateLayoutHelper reads
 * getItemCount, so the column count depends on how many books are loaded when the helper is built.
 * A tile click passes the Book stored as the view's tag in onBindViewHolder to the shelf listener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewAdapter3 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private List<Book> bookList;
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;

    private Context context;

    public ViewAdapter3(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Defaults are 4 columns with 18dp left and 6dp right margins. On the RUO_CHU site a shelf
        // with more than 4 books switches to 3 columns and negative margins, so 6 books give two
        // rows of 3, while exactly 4 books keep one row of 4.
        int gridColumn = 4;
        int marginLeft = 18;
        int marginRight = 6;
        switch (Constants.SITE_TYPE) {
            case RUO_CHU:
                if (getItemCount() > gridColumn) {
                    gridColumn = 3;
                    marginLeft = -5;
                    marginRight = -10;
                }
                break;
            default:
                break;
        }
        // Margins are given in dp and converted to pixels for the current screen density.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(gridColumn);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, marginLeft));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, marginRight));
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // One layout serves every position, so the view type argument is not consulted.
        final View view =
                LayoutInflater.from(context).inflate(R.layout.home_list_book_item_h_s, viewGroup, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null) {
                    onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                }
            }
        });
        return new ViewHolder1(view);
    }

    /**
     * A single constant type for every position, so any recycled holder of this adapter can bind
     * any book.
     */
    @Override public int getItemViewType(int position) {
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder ,int position) {
        Book book = bookList.get(position);
        if (book != null){
            ViewHolder1 viewHolder1 = (ViewHolder1)holder;
            // The tag is what the click handler sends, so it is reset on every bind to follow the
            // recycled view's current book.
            viewHolder1.itemView.setTag(book);
            viewHolder1.bookName.setText(book.bookName);

            // findViewById returns null when the inflated layout has no view with that id, so each
            // badge is optional and toggled only when present.
            if (viewHolder1.limitFree != null) {
                viewHolder1.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
            }
            if (viewHolder1.limitDiscount != null) {
                viewHolder1.limitDiscount.setVisibility(book.daZhe ? View.VISIBLE : View.GONE);
            }
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, viewHolder1.bookCover, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid rather than an exception.
        if (bookList == null) {
            return 0;
        }
        return bookList.size();
    }

    /**
     * Views of one grid tile; both badge fields may be null.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView bookCover;         //封面 小图片
        TextView bookName;   //漫画名
        ImageView limitFree; //限免
        ImageView limitDiscount; //打折

        public ViewHolder1(View view) {
            super(view);
            bookCover = (ImageView) view.findViewById(R.id.book_img);
            bookName = (TextView) view.findViewById(R.id.book_name);
            limitFree = (ImageView) view.findViewById(R.id.limit_free);
            limitDiscount = (ImageView) view.findViewById(R.id.limit_discount);
        }
    }
}

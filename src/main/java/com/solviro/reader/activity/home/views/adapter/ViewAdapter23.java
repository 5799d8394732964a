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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 每行三本，带封面和书名
 */
public class ViewAdapter23 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter23(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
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
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 12));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, 12));
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.home_list_book_item_h, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null)
                    onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
            }
        });
        return new ViewHolder23(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book = bookList.get(position);
        ViewHolder23 holder23 = (ViewHolder23) holder;
        holder23.itemView.setTag(book);
        holder23.bookName.setText(book.bookName);
        // The free badge shows only for books that are free for a limited time.
        holder23.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder23.bookCover, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemViewType(int position) {
        return 23;
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    class ViewHolder23 extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName;
        ImageView limitFree;

        public ViewHolder23(View itemView) {
            super(itemView);
            bookCover = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            limitFree = (ImageView) itemView.findViewById(R.id.limit_free);
        }
    }
}

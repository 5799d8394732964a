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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 大横屏封面，每行一本，带封面、书名、作者和简介
 */
public class ViewAdapter24 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter24(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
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
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_24, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null)
                    onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
            }
        });
        return new ViewHolder24(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book = bookList.get(position);
        ViewHolder24 holder24 = (ViewHolder24) holder;
        holder24.itemView.setTag(book);
        holder24.nameView.setText(book.bookName);
        holder24.authorView.setText(book.authorName + "");
        holder24.introView.setText(book.content);
        // The wide picture is the large image when it is an http(s) URL, otherwise the cover.
        String url = book.iconUrlSmall;
        if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
            url = book.imageUrl;
        }
        ImageLoader.getInstance().displayImage(url, holder24.coverView, ImageLoaderOptUtils.getBookCoverOptH());
    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    class ViewHolder24 extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView authorView;
        TextView introView;

        public ViewHolder24(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.author);
            introView = (TextView) itemView.findViewById(R.id.introduce);
        }
    }
}

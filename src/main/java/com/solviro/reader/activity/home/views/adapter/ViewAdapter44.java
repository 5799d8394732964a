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
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 若初 底部固定4个分类：the shelf's entries as icon and name, four to a row. An entry with a link
 * opens it; any other opens its book.
 */
public class ViewAdapter44 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter44(BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener, Context context) {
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
        return new GridLayoutHelper(4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_44, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Book book = (Book) view.getTag();
                if (onShelfViewClickListener == null || book == null) {
                    return;
                }
                if (StringUtil.strNotNull(book.url)) {
                    onShelfViewClickListener.onOpenWebViewClick(book.url);
                } else {
                    onShelfViewClickListener.onBookViewItemClick(book);
                }
            }
        });
        return new ViewHolder44(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book = bookList.get(position);
        ViewHolder44 holder44 = (ViewHolder44) holder;
        holder44.itemView.setTag(book);
        holder44.nameView.setText(book.bookName);
        String url = StringUtil.strNotNull(book.imageUrl) ? book.imageUrl : book.iconUrlSmall;
        ImageLoader.getInstance().displayImage(url, holder44.iconView, ImageLoaderOptUtils.getAppOpt());
    }

    @Override
    public int getItemViewType(int position) {
        return 44;
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    class ViewHolder44 extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public ViewHolder44(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * Lists up to three rows of books: the first row shows one book in full detail, and each later row
 * shows two books side by side. getItemViewType separates position 0 from the rest,
 * onCreateViewHolder builds a single-row or two-column holder to match, and onBindViewHolder maps
 * each row position to its books in the shared list. Each book is stored as the tag of its
 * clickable view, and the click listeners read that tag to report the tapped book. setData refills
 * the list in place and redraws every row.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首条单栏、其余双栏展示的书籍列表
 */

public class ViewAdapter41 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context; //上下文
    /**
     * Kept as one instance that setData clears and refills, so the row count and index mapping
     * always read the current books.
     */
    private List<Book> bookList; //书架列表
    OnShelfViewClickListener onShelfViewClickListener;

    /**
     * The argument order differs from the other adapters: the shelf comes first, then the
     * listener, then the context.
     */
    public ViewAdapter41(BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener1, Context context1 ) {
        onShelfViewClickListener = onShelfViewClickListener1;
        context = context1;
        bookList = BookUtils.ParseBookListFromJsonArray(shelf);

    }

    /**
     * A null parse result leaves the list empty, which makes getItemCount return 0.
     */
    public void setData(BaseShelf shelf) {
        bookList.clear(); //首先清空列表
        List<Book> bookList1 = BookUtils.ParseBookListFromJsonArray(shelf);
        if (bookList1 != null) {
            bookList.addAll(bookList1);
        }
        notifyDataSetChanged();

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        //布局帮助类
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    /**
     * View type 1 builds the single-book holder, whose whole row is clickable; any other type
     * builds the two-column holder, whose halves get their own listeners in ViewHolder41.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item, parent, false);
            holder = new ViewHolder1(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //条目的单击事件
                    if (onShelfViewClickListener != null) {
                        onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                    }
                }
            });

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_41, parent, false); //布局文件
            holder = new ViewHolder41(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定布局文件
        Book book = null;
        // Row 0 maps to book 0, and row n maps to books 2n-1 and 2n. For example, row 1 uses books
        // 1 and 2, and row 2 uses books 3 and 4.
        if (position == 0) {
            book = bookList.get(position);
        } else {
            book = bookList.get(position * 2 - 1);
        }

        if (book != null) {
            if (position != 0) {   //双栏布局
                ViewHolder41 vh41 = (ViewHolder41) holder;
                Book book2 = null;
                // The right-hand book is optional. When it is missing, only the left half is
                // bound and the right half is hidden.
                if (position * 2 < bookList.size()) {
                    book2 = bookList.get(position * 2);
                }

                // INVISIBLE keeps the right half's space in the layout, so the left book keeps its
                // position when it has no partner.
                vh41.ll_bookItem[1].setVisibility(book2 != null ? View.VISIBLE : View.INVISIBLE);
                if (book != null) {
                    // The loop runs twice when a right book exists and once otherwise. For
                    // example, with 4 books, row 2 binds book 3 on the left; index 4 is not below
                    // the size of 4, so book2 stays null and only the left half is filled.
                    for (int i = 0; i < (book2 != null ? 2 : 1); i++) {
                        // Each half's tag is read by that half's click listener in ViewHolder41.
                        vh41.ll_bookItem[i].setTag((i == 0) ? book : book2);
                        vh41.book_name[i].setText((i == 0) ? book.bookName : book2.bookName);
                        vh41.sort[i].setText(i == 0 ? book.sort : book2.sort);
                        vh41.tv_introduce[i].setText(i == 0 ? book.content : book2.content);
                        vh41.author[i].setText(i == 0 ? book.authorName : book2.authorName);
                        String url = i == 0 ? book.iconUrlSmall : book2.iconUrlSmall;
                        ImageLoader.getInstance().displayImage(url, vh41.book_img[i], ImageLoaderOptUtils.getBookCoverOpt());
                    }
                    Log.e("flag","-------------41-position"+position);
                }

            } else {      //单栏布局
                ViewHolder1 vh1 = (ViewHolder1) holder;
                // The whole-row click listener from onCreateViewHolder reads this tag.
                vh1.itemView.setTag(book); //设置在itemView上
                vh1.bookName.setText(book.bookName);
                vh1.bookAuthor.setText(book.authorName + "");
                vh1.introduce.setText(book.content);
                vh1.sort.setText(book.sort);
                // Exactly one of the finished and serialising labels is visible, chosen by the
                // book's finished flag.
                vh1.tvFinish.setVisibility(book.finished ? View.VISIBLE : View.GONE);
                vh1.tvSerial.setVisibility(book.finished ? View.GONE : View.VISIBLE);
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, vh1.imageView, ImageLoaderOptUtils.getBookCoverOpt());

            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 and every later row gets type 41; onCreateViewHolder and
        // onBindViewHolder both depend on this split.
        return position == 0 ? 1 : 41;
    }

    /**
     * With 6 books the count is min(3, 4) = 3, so the rows cover books 0 through 4 and book 5 is
     * not shown; an empty list gives 0 rows, so no row is bound.
     */
    @Override
    public int getItemCount() {
        // At most three rows, and only those whose first book exists: 1 book gives 1 row, 2 or 3
        // books give 2.
        return bookList.isEmpty() ? 0 : Math.min(3, bookList.size() / 2 + 1);
    }

    /**
     * In each view array, index 0 is the left book and index 1 is the right book; ButterKnife
     * fills the arrays from the paired ids.
     */
    public class ViewHolder41 extends RecyclerView.ViewHolder {
        //多栏展示item holder
        @BindViews({R.id.book_name, R.id.book_name_right})
        TextView[] book_name = new TextView[2];
        @BindViews({R.id.sort, R.id.sort_right})
        TextView[] sort = new TextView[2];
        @BindViews({R.id.number, R.id.number_right})
        TextView[] number = new TextView[2];
        @BindViews({R.id.tv_introduce, R.id.tv_introduce_right})
        TextView[] tv_introduce = new TextView[2];
        @BindViews({R.id.author, R.id.author_right})
        TextView[] author = new TextView[2];
        @BindViews({R.id.book_img, R.id.book_img_right})
        ImageView[] book_img = new ImageView[2];
        @BindViews({R.id.ll_left, R.id.ll_right})
        LinearLayout[] ll_bookItem = new LinearLayout[2];

        public ViewHolder41(View itemView) {
            super(itemView);
            // The binding must run before initListener, because the listeners index into the
            // arrays this call fills.
            ButterKnife.bind(this, itemView);
            initListener();
        }

        private void initListener() {
            for (int i = 0; i < 2; i++) {
                final int position = i;
                // The index is copied into a final local so each anonymous listener reads its own
                // half's tag when clicked.
                ll_bookItem[position].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShelfViewClickListener.onBookViewItemClick((Book) ll_bookItem[position].getTag());

                    }
                });
            }

        }
    }

    /**
     * Holds the views of the first, single-book row; ButterKnife fills the annotated fields in the
     * constructor.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.book_img)
        ImageView imageView;  //书的封面
        @BindView(R.id.book_name)
        TextView bookName;  //书名
        @BindView(R.id.author)
        TextView bookAuthor;    //作者
        @BindView(R.id.introduce)
        TextView introduce; //简介
        @BindView(R.id.sort)
        TextView sort;  //分类
        @BindView(R.id.tv_finish)   //完结
        TextView tvFinish;
        @BindView(R.id.tv_serial)   //连载
        TextView tvSerial;
        @BindView(R.id.layout_divider)
        View divider;

        public ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}

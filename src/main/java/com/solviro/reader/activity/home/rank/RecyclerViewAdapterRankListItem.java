/*
 * Adapts a list of books into RecyclerView rows, with an optional header view in front and a
 * footer row at the end. The list position is mapped to one of three view types, which decides the
 * holder to build and how binding reads the book list. Header and footer add to the item count
 * only while the book list is non-null. The adapter listens to its own rows: book rows carry their
 * Book as the view tag, so a click can pass it to the book listener, while the footer's id sends
 * the click to the footer listener.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecyclerViewAdapterRankListItem extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<Book> bookList;
    private BaseShelf shelf;
    /**
     * Optional; when set, it takes position 0 and shifts every book down by one position.
     */
    private View headerView;
    /**
     * Optional; when null, onCreateViewHolder inflates list_item_rank_footer for the footer row
     * instead.
     */
    private View footerView;
    private OnBookClickListener onBookClickListener;
    private OnFooterClickListener onFooterClickListener;
    /**
     * These values are also written as the literals 1 and 3 in onCreateViewHolder, so changing
     * them means changing both places.
     */
    private static final int TYPE_HEADER=1;
    private static final int TYPE_FOOTER=2;
    private static final int TYPE_ITEM=3;


    public RecyclerViewAdapterRankListItem(Context context, List<Book> bookList) {
        this.context = context;
        this.bookList = bookList;
        inflater = LayoutInflater.from(context);
    }

    public void addHeaderView(View view){
        this.headerView=view;
    }

    public void addFooterView(View view){
        this.footerView=view;
    }

    public View getFooterView(){
        return footerView;
    }

    /**
     * 根据不同的位置返回不同的类型数据
     */
    @Override
    public int getItemViewType(int position) {
        // With a header and 5 books, position 0 is the header, 1 to 5 are books and 6 is the
        // footer; without a header, 0 to 4 are books and 5 is the footer.
        if(headerView!=null &&position==0){
            return TYPE_HEADER;
        }
        else if((headerView==null&&position<bookList.size())||(headerView!=null &&position<=bookList.size())){
            return TYPE_ITEM;
        }
        else{
            return TYPE_FOOTER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Any type other than 1 or 3 falls through to the footer branch.
        if(viewType==1){
            holder =new RecyclerView.ViewHolder(headerView){};
        }
        else if(viewType==3){
            View view=inflater.inflate(R.layout.list_item_rank_item, parent, false);
            view.setOnClickListener(this);
            holder =new BookViewHolderRank(view);
        }
        else{
            // A supplied footer view is reused as is, so the same View instance backs every footer
            // holder created.
            if(footerView!=null){
                footerView.setOnClickListener(this);
                holder =new BookViewHolderRankFooter(footerView);
            }
            else{
                View view=inflater.inflate(R.layout.list_item_rank_footer, parent, false);
                view.setOnClickListener(this);
                holder =new BookViewHolderRankFooter(view);
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookViewHolderRank) {
            BookViewHolderRank h = (BookViewHolderRank) holder;
            // Removes the header offset: with a header, position 1 reads bookList index 0.
            Book book = bookList.get(headerView != null ? position - 1 : position);
            // The tag is how onClick later recovers which book was tapped.
            holder.itemView.setTag(book);

            if (h.textView_bookName != null) {
                h.textView_bookName.setText(book.bookName);
            }
            if (h.imageView_image != null) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, h.imageView_image, ImageLoaderOptUtils.getBookCoverOpt());
            }
        } else if (holder instanceof BookViewHolderRankFooter) {
            BookViewHolderRankFooter bookViewHolder = (BookViewHolderRankFooter) holder;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Header and footer each add one row, so 5 books with both views give 7.
        if (headerView != null) { count ++;}
        if (footerView != null) { count ++;}
        // 没有书籍列表时不显示头部和尾部
        return bookList != null ? bookList.size() + count : 0;
    }

    @Override
    public void onClick(View v) {

        // Only a view whose id is layout_rank_list_footer reaches the footer listener. Any other
        // clicked view takes the default branch, and its tag is cast to Book.
        switch (v.getId()) {
            // 更多
            case R.id.layout_rank_list_footer:
                if (this.onFooterClickListener != null) {
                    this.onFooterClickListener.onFooterClick();
                }
                break;
            default:
                if (this.onBookClickListener != null) {
                    this.onBookClickListener.onBookClick(v, (Book) v.getTag());
                }
                break;
        }

    }


    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }



    // 榜单书籍
    static class BookViewHolderRank extends RecyclerView.ViewHolder {
        public ImageView imageView_image;// 书封面
        public TextView textView_bookName;// 书名


        public BookViewHolderRank(View itemView) {
            super(itemView);

            imageView_image = (ImageView) itemView.findViewById(R.id.imageView_rank_list_book_img);
            textView_bookName = (TextView) itemView.findViewById(R.id.textView_rank_list_book_name);

        }
    }

    // 榜单 -- Item 更多
    static class BookViewHolderRankFooter extends RecyclerView.ViewHolder {

        public TextView textView_more;
        public BookViewHolderRankFooter(View itemView) {
            super(itemView);
            textView_more = (TextView) itemView.findViewById(R.id.textView_rank_list_footer_more);
        }
    }

    public interface OnBookClickListener {
        void onBookClick(View view, Book book);
    }

    public interface OnFooterClickListener {
        void onFooterClick();
    }
}

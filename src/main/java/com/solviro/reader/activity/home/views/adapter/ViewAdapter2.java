/*
 * Lays out one shelf's books as a vertical list inside a vlayout DelegateAdapter. The first book
 * gets a detailed two-column card and each later book a compact row with its rank and name. Unless
 * the shelf's recommendType is empty, a trailing footer row opens the shelf's more page. Books are
 * parsed from the BaseShelf in the constructor and again in setData, which refills the same list
 * and triggers a full rebind. getItemCount decides whether the footer exists and getItemViewType
 * places it at index bookList.size(), so the two must agree. Clicks deliver the Book that
 * onBindViewHolder stored as the item view's tag.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewAdapter2 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than the first two produces the footer.
     */
    public static final int TYPE_SORT_NUM_ROW = 2;
    public static final int TYPE_SORT_VERTICAL = 3;
    public static final int TYPE_COLUMN_TWO_ADD = 40;

    private List<Book> bookList;
    private Context context;
    private BaseShelf baseShelf;
    /**
     * May be null, so each click handler checks it before calling.
     */
    OnShelfViewClickListener onShelfViewClickListener;
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Stacks the rows with no divider and a 5dp gap below the whole section, converted from dp
        // to pixels with the context set in the constructor.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(0);
        linearLayoutHelper.setMarginBottom(DensityUtil.dip2px(context ,5));
        return linearLayoutHelper;
    }

    public ViewAdapter2(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        // The list built by the constructor is kept and refilled in place; a null parse result
        // leaves it empty, so only the footer, if counted, remains.
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        // A full refresh is used because both the number of rows and the footer's position can
        // change.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        if(type == TYPE_SORT_NUM_ROW) {
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item,viewGroup,false);
            // The handler reads the tag at click time, so a recycled view reports whichever Book
            // was bound to it last.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                //ViewHolder1
                public void onClick(View v) {
                    if (onShelfViewClickListener != null) {
                        onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                    }
                }
            });
            viewHolder = new ViewHolder1(view);

        }else if (type == TYPE_SORT_VERTICAL) {
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_with_sort_item,viewGroup,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
				//ViewHolder2
                public void onClick(View v) {
                    if (onShelfViewClickListener != null) {
                        onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                    }
                }
            });
            viewHolder = new ViewHolder2(view);

        }else
        {
            // Every type other than the two book types becomes the footer; its click opens the
            // shelf's more page.
            final View view = LayoutInflater.from(context).inflate(R.layout.adapter40_layout,viewGroup,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onShelfViewClickListener != null){
                        onShelfViewClickListener.onMoreViewClick(baseShelf);
                    }
                }
            });
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Example with 5 books and a footer: position 0 is the two-column card, 1 to 4 are compact
     * rows, and 5 equals bookList.size() and is the footer. With no books, position 0 equals size
     * 0 and becomes the footer.
     */
    @Override public int getItemViewType(int position) {
        //无论是单条换行还是多条，都要先添加一行
        if (position == 0 && !bookList.isEmpty()) {

            return TYPE_SORT_NUM_ROW;

        }

         else {
            if (position!=bookList.size()) {
                return TYPE_SORT_VERTICAL;
            } else {
                return TYPE_COLUMN_TWO_ADD;
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Footer holders match neither branch and get nothing bound; their click needs only the
        // baseShelf field.
        if(viewHolder instanceof ViewAdapter2.ViewHolder1) {
            Book book = bookList.get(pos);
            if (book != null) {
                ViewHolder1 holder1 = (ViewHolder1) viewHolder;
                holder1.itemView.setTag(book);

                holder1.bookName.setText(book.bookName);
                // Prefixing an empty string turns a null authorName into the text "null" rather
                // than passing null to setText.
                holder1.author.setText("" + book.authorName);
                holder1.introduce.setText(book.content);
                holder1.sort.setText(book.sort);

                // The finished and serial tag views are looked up in ViewHolder1 only for this
                // site type, so they are null otherwise and are touched only under the same check.
                if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    holder1.finishTag.setVisibility(book.finished ? View.VISIBLE : View.GONE);
                    holder1.serialTag.setVisibility(!book.finished ? View.VISIBLE : View.GONE);
                }

                ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder1.bookCover, ImageLoaderOptUtils.getBookCoverOpt());
            }
        }else  if(viewHolder instanceof ViewAdapter2.ViewHolder2) {
            Book book = bookList.get(pos);
            if (book != null) {
                ViewHolder2 holder2 = (ViewHolder2) viewHolder;
                holder2.itemView.setTag(book);

                holder2.sort.setText(book.sort);
                holder2.bookName.setText(book.bookName);

            }
        }

    }

    @Override
    public int getItemCount() {

        // A null list gives an empty section. A non-null shelf whose recommendType is null or
        // empty lists its books with no footer; otherwise, including a null shelf, one extra row
        // is counted for the footer at index bookList.size(), so 5 books give 6 rows.
        if(bookList==null)
            return 0;

        else if(baseShelf != null && TextUtils.isEmpty(baseShelf.recommendType))
            //栏目显示全部小说 后边不要加添加更多小说 item
            return bookList.size();
             else
                //需要显示最后添加跟多小说item+1
                 return bookList.size() + 1;
                }

    /**
     * Holder for the detailed first card; the two tag views are looked up only on the RUO_CHU site
     * and stay null elsewhere.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        
        ImageView bookCover;         //封面 小图片
        TextView bookName;     //漫画名
        TextView author;        //作者
        TextView introduce;  //简介
        TextView sort;               //序号
        TextView finishTag;
        TextView serialTag;

        public ViewHolder1(View view) {
            super(view);
            bookCover = (ImageView) view.findViewById(R.id.book_img);
            bookName = (TextView) view.findViewById(R.id.book_name);
            author = (TextView) view.findViewById(R.id.author);
            introduce = (TextView) view.findViewById(R.id.introduce);
            sort = (TextView) view.findViewById(R.id.sort);
            if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                finishTag = (TextView) view.findViewById(R.id.tv_finish);
                serialTag = (TextView) view.findViewById(R.id.tv_serial);
            }
            
        }
    }

  /**
   * Holder for the compact rows after the first, carrying only rank and name.
   */
  class ViewHolder2 extends RecyclerView.ViewHolder {

        TextView sort;         //序号
        TextView bookName;    //漫画名

        public ViewHolder2(View view) {
            super(view);

            sort = (TextView) view.findViewById(R.id.sort);
            bookName = (TextView) view.findViewById(R.id.book_name);
        }
    }


}

/*
 * Binds Book items into ListView rows with six row layouts, holding its own list instead of
 * relying on ArrayAdapter storage. The layout kind is an EnumBookArrayLayoutType, set at
 * construction or through setmBookArrayLayoutType. getItemViewType turns it into one of six row
 * types, and getView inflates the matching layout, caches its child views in a CacheHolder tag and
 * fills the fields for that type. Covers use the book's imageUrl when it starts with http and
 * otherwise iconUrlSmall. A default cover is shown instead when the application turns images off.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookArrayAdapterNew extends BaseAdapter {

    public static final int Layout_item_0 = 0;//广告图片样式
    public static final int Layout_item_1 = 1;//两列图书样式
    public static final int Layout_item_2 = 2;//带分类的书的样式
    public static final int Layout_item_3 = 3;//网格样式
    public static final int Layout_item_4 = 4;//网格样式2
    public static final int Layout_item_5 = 5;//宽图列表样式

    /**
     * Each constant carries the integer it was built with; des is empty for every constant.
     */
    public enum EnumBookArrayLayoutType {
        LAYOUT_0(0, ""),//广告图片样式
        LAYOUT_1(1, ""),//两列图书样式
        LAYOUT_2(2, ""),//首项两列，其余带分类
        LAYOUT_3(3, ""),//网格样式
        LAYOUT_4(4, ""),//网格样式2
        LAYOUT_5(5, ""),//带分类的书的样式
        LAYOUT_6(6, ""),//宽图列表样式
        ;
        private int value;
        private String des;

        EnumBookArrayLayoutType(int value, String des) {
            this.value = value;
            this.des = des;
        }

        /**
         * Scans the constants in order and returns null when none has the value; for example,
         * getEnum(7) gives null.
         */
        public static EnumBookArrayLayoutType getEnum(int value) {
            for (EnumBookArrayLayoutType test :
                    EnumBookArrayLayoutType.values()) {
                if (test.getValue() == value) {
                    return test;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        public String getDes() {
            return des;
        }
    }

    private int layout_ad_img = R.layout.layout_ad_img;
    private int layout_two_column = R.layout.layout_two_column_item;
    private int layout_with_sort = R.layout.layout_with_sort_item;
    private int layout_grid_item = R.layout.layout_grid_item;
    private int layout_grid_item_2 = R.layout.layout_grid_item_2;
    private int layout_list_wide_img = R.layout.layout_list_item_wide_img;

    /**
     * Null after the three-argument constructor until setmBookArrayLayoutType runs. The switch in
     * getItemViewType needs it set, because Java throws NullPointerException when switching on a
     * null enum.
     */
    private EnumBookArrayLayoutType mBookArrayLayoutType;
    private LayoutInflater mInflater;
    private List<Book> bookList;

    /**
     * Keeps the list but no layout type; set one with setmBookArrayLayoutType before the list
     * asks for view types.
     */
    public BookArrayAdapterNew(Context context, int resource, List<Book> bookList) {
        this.bookList = bookList;
        mInflater = LayoutInflater.from(context);
    }

    public BookArrayAdapterNew(Context context, int resource, List<Book> bookList, EnumBookArrayLayoutType shelfLayoutId) {
        mBookArrayLayoutType = shelfLayoutId;
        this.bookList = bookList;
        mInflater = LayoutInflater.from(context);
    }

    public void setmBookArrayLayoutType(EnumBookArrayLayoutType mBookArrayLayoutType) {
        // Only stores the type. Rows are laid out by it the next time the list asks for view
        // types.
        this.mBookArrayLayoutType = mBookArrayLayoutType;
    }


    @Override
    public int getViewTypeCount() {
        // Row types 0 to 5 must stay below this count for ListView's per-type recycling.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // LAYOUT_0 gives 0. LAYOUT_2 gives 1 at position 0 and 2 elsewhere. LAYOUT_3 gives 3,
        // LAYOUT_4 gives 4, LAYOUT_5 gives 2 at every position and LAYOUT_6 gives 5. LAYOUT_1
        // falls to the default and gives 1.
        switch (mBookArrayLayoutType) {
            case LAYOUT_0:
                return Layout_item_0;
            case LAYOUT_2:
                return position == 0 ? Layout_item_1 : Layout_item_2;
            case LAYOUT_3:
                return Layout_item_3;
            case LAYOUT_4:
                return Layout_item_4;
            case LAYOUT_5:
                return Layout_item_2;
            case LAYOUT_6:
                return Layout_item_5;
            default:
                return Layout_item_1;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public Object getItem(int position) {
        // Null only when the list itself is null, which getCount already reports as zero rows.
        return bookList == null ? null : bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheHolder holder;
        Book book = (Book) getItem(position);
        // A non-null convertView was recycled from a row of the same type, so its tag already
        // holds a CacheHolder for that layout.
        if (null == convertView) {
            switch (getItemViewType(position)) {
                case Layout_item_0:
                    convertView = mInflater.inflate(layout_ad_img, null);
                    break;
                case Layout_item_1:
                    convertView = mInflater.inflate(layout_two_column, null);
                    break;
                case Layout_item_2:
                    convertView = mInflater.inflate(layout_with_sort, null);
                    break;
                case Layout_item_3:
                    convertView = mInflater.inflate(layout_grid_item, null);
                    break;
                case Layout_item_4:
                    convertView = mInflater.inflate(layout_grid_item_2, null);
                    break;
                case Layout_item_5:
                    convertView = mInflater.inflate(layout_list_wide_img, null);
                    break;
            }
            holder = new CacheHolder();
            // Ids missing from the inflated layout leave holder fields null. Only bookSort and
            // imageView are checked before use, so each other field a row type touches must exist
            // in that type's layout.
            holder.imageView = (ImageView) convertView.findViewById(R.id.book_img);//封面
            holder.status = (ImageView) convertView.findViewById(R.id.title_icon_status);//状态图标
            holder.limitFree = (ImageView) convertView.findViewById(R.id.limit_free);//限免标志
            holder.bookName = (TextView) convertView.findViewById(R.id.book_name);//书名
            holder.bookAuthor = (TextView) convertView.findViewById(R.id.author);//作者
            holder.bookSort = (TextView) convertView.findViewById(R.id.sort);//分类
            holder.updateTime = (TextView) convertView.findViewById(R.id.update_time);//更新时间
            holder.introduce = (TextView) convertView.findViewById(R.id.introduce);//描述

            convertView.setTag(holder);
        } else {
            holder = (CacheHolder) convertView.getTag();
        }
        //region 数据填充
        if (book != null) {
            switch (getItemViewType(position)) {
                case Layout_item_0://广告条目
                    // The ad row's root view is cast to ImageView and loaded with the
                    // getBookCoverOptH options rather than the cover options used below.
                    ImageLoader.getInstance().displayImage(book.imageUrl, (ImageView) convertView, ImageLoaderOptUtils.getBookCoverOptH());
                    break;
                case Layout_item_1://两列条目
                    holder.bookName.setText(book.bookName);
                    holder.introduce.setText(book.content);
                    // String concatenation turns authorName into text, so a null name shows as the
                    // word null.
                    holder.bookAuthor.setText("" + book.authorName);
                    holder.updateTime.setText(book.updateTime);
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
                case Layout_item_2://带分类的条目
                    holder.bookName.setText(book.bookName);
                    if (holder.bookSort != null) {
                        holder.bookSort.setText(book.sort);
                    }
                    break;
                case Layout_item_3://网格条目
                    holder.bookName.setText(book.bookName);
                    holder.bookAuthor.setText(book.authorName);
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
                case Layout_item_4://网格条目2
                    holder.bookName.setText(book.bookName);
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
            }
            // Also runs for the wide-image type 5, which has no case above, so its cover is the
            // only thing bound.
            if (holder.imageView != null) {
                if (ReaderApplication.getInstance().showImage()) {
                    // An imageUrl beginning with http (which includes https) is used as the cover.
                    // An empty value, or one with any other prefix, falls back to iconUrlSmall.
                    if(StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")){
                        ImageLoader.getInstance().displayImage(book.imageUrl, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                    } else {
                        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                    }
                } else {
                    holder.imageView.setImageResource(R.drawable.default_cover);
                }
            }
        }
        //endregion

        return convertView;
    }

    public static class CacheHolder {
        public ImageView status;
        public ImageView imageView;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView bookSort;
        public TextView updateTime;
        public TextView introduce;
        public ImageView limitFree;
    }
}

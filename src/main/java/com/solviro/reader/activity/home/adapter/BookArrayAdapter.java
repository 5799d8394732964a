/*
 * Binds Book items into ListView rows using one of four row layouts, chosen by the layout id
 * passed to the constructor. getItemViewType maps that id to a row type. getView inflates the
 * matching layout once per recycled row, caches its child views in a CacheHolder kept as the view
 * tag, then fills only the fields that row type shows. Covers load through the shared ImageLoader,
 * or the bundled default cover is shown when the application has images turned off.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookArrayAdapter extends ArrayAdapter<Book> {

    public static final int Layout_0 = 0;//广告图片样式
    public static final int Layout_1 = 1;//两列图书样式
    public static final int Layout_2 = 2;//带分类的书的样式
    public static final int Layout_3 = 3;//网格样式
    public static final int Layout_item_0 = 0;//广告图片样式
    public static final int Layout_item_1 = 1;//两列图书样式
    public static final int Layout_item_2 = 2;//带分类的书的样式
    public static final int Layout_item_3 = 3;//网格样式

    /**
     * Fixed for the adapter's life. Values 0, 2 and 3 pick special row types; any other value, 1
     * included, gives the two-column type.
     */
    private int shelfLayoutId;
    private LayoutInflater inflater;
    private int layout_ad_img = R.layout.layout_ad_img;
    private int layout_two_column = R.layout.layout_two_column_item;
    private int layout_with_sort = R.layout.layout_with_sort_item;
    private int layout_grid_item = R.layout.layout_grid_item;

    public BookArrayAdapter(Context context, int resource, List<Book> objects, int layoutId) {
        super(context, resource, objects);
        shelfLayoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycles convert views per type, so every value getItemViewType returns (0 to
        // 3) must stay below this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        switch (shelfLayoutId){
            case 0:
                return Layout_item_0;
            case 2:
                // For layout id 2 the first row uses the two-column layout and every later row
                // uses the categorized one; positions 0, 1, 2 give types 1, 2, 2.
                return position == 0 ? Layout_item_1 : Layout_item_2;
            case 3:
                return Layout_item_3;
            default:
                return  Layout_item_1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheHolder holder;
        Book book = getItem(position);
        // A non-null convertView was recycled from a row of the same type, so its tag already
        // holds a CacheHolder built for that layout.
        if (null == convertView) {
            switch (getItemViewType(position)){
                case Layout_item_0:
                    convertView = inflater.inflate(layout_ad_img, null);
                    break;
                case Layout_item_1:
                    convertView = inflater.inflate(layout_two_column, null);
                    break;
                case Layout_item_2:
                    convertView = inflater.inflate(layout_with_sort, null);
                    break;
                case Layout_item_3:
                    convertView = inflater.inflate(layout_grid_item, null);
                    break;
            }
            holder = new CacheHolder();
            // findViewById returns null for ids the inflated layout lacks, so which holder fields
            // are filled depends on the row type. Only bookSort and imageView are null-checked
            // before use, so each other field used for a row type must exist in that type's
            // layout.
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
        switch (getItemViewType(position)){
            case Layout_item_0://广告条目
                // The ad row's root view is itself cast to ImageView, so layout_ad_img needs an
                // ImageView as its root.
                ImageLoader.getInstance().displayImage(book.imageUrl, (ImageView) convertView, ImageLoaderOptUtils.getBookCoverOpt());
                break;
            case Layout_item_1://两列条目
                holder.bookName.setText(book.bookName);
                holder.introduce.setText(book.content);
                // The author name is shown after a fixed label prefix.
                holder.bookAuthor.setText("作者：" + book.authorName);
                holder.updateTime.setText(book.updateTime);
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                break;
            case Layout_item_2://带分类的条目
                // A name with a full-width colon is split at the first colon only. For example,
                // "A：B：C" gives ["A", "B：C"] and is shown as "A :《B：C》".
                if(StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")){
                    String[] listText = book.bookName.split("\\：",2);
                    holder.bookName.setText(String.format("%s :《%s》",listText[0],listText[1]));
                }else{
                    holder.bookName.setText(book.bookName);
                }
                if(holder.bookSort != null){
                    holder.bookSort.setText(book.sort);
                }
                break;
            case Layout_item_3://网格条目
                holder.bookName.setText(book.bookName);
                holder.bookAuthor.setText(book.authorName);
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                break;
        }
        // Runs after the per-type binding, for every row whose layout has a book_img view, and
        // always loads iconUrlSmall.
        if (holder.imageView != null) {
            if(ReaderApplication.getInstance().showImage()){
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                holder.imageView.setImageResource(R.drawable.default_cover);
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

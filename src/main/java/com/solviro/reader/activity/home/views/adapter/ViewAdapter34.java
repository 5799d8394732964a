/*
 * Shows a shelf's discounted books in a 3-column grid inside a vlayout DelegateAdapter, each tile
 * giving cover, name, struck-through original price, sale price and a slanted discount badge.
 * Books are parsed from the BaseShelf in the constructor and refilled in place by setData, which
 * rebinds everything. onBindViewHolder hides each price or badge whose value is zero and formats
 * the badge text through setTextChange. Tile clicks send the Book stored as the view's tag to the
 * shelf listener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.solviro.reader.view.SlantedTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class ViewAdapter34 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{

    private List<Book> bookList;
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;
    private Context context;

    public ViewAdapter34(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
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
        // 3 columns, 18dp left and 9dp right margins and an 18dp gap below the grid, all converted
        // from dp to pixels.
        int spanCount = 3;
        int marginLeft = 18;
        int marginRight = 9;
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, marginLeft));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, marginRight));
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 18));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view =
                LayoutInflater.from(context).inflate(R.layout.layout_34, viewGroup, false);
        // Reads the tag at click time, so a recycled tile reports the Book last bound to it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null) {
                    onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                }
            }
        });

        return new ViewHolder(view);
    }

    @Override public int getItemViewType(int position) {
        return 34;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        Book book = bookList.get(pos);
        if (book != null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // A zero value hides the matching view: no discount hides the badge, and a zero price
            // hides that price line.
            holder.discountView.setVisibility(book.saleDiscount == 0 ? View.GONE:View.VISIBLE);
            holder.oldPrice.setVisibility(book.totalPrice == 0 ? View.GONE:View.VISIBLE);
            holder.newPrice.setVisibility(book.salePrice == 0 ? View.GONE:View.VISIBLE);
            // The stored discount is scaled by 10 before formatting, so 0.8 becomes 8.0 and is
            // shown as 8 followed by the discount suffix.
            setTextChange(holder.discountView,book.saleDiscount*10);
            holder.itemView.setTag(book);
            holder.bookName.setText(book.bookName);
            // Both prices get the same currency suffix; text is set even on hidden views, so the
            // holder never keeps a previous book's price.
            holder.oldPrice.setText(String.valueOf(book.totalPrice)+"岩币");
            holder.newPrice.setText(String.valueOf(book.salePrice)+"岩币");
            // setFlags replaces every paint flag with strike-through alone, which drops
            // anti-aliasing; the next line turns it back on, so the order matters.
            holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldPrice.getPaint().setAntiAlias(true);
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    /**
     * One tile per book, with no footer row.
     */
    @Override
    public int getItemCount() {
        // 根据数据数量获取
        return bookList.size();
    }

    /*私有方法*/

    /*
     *   设置折扣
     * */
    private void setTextChange(SlantedTextView mTextView,double discount){
        // Formats with one decimal place, then takes the first character as the whole part and the
        // third as the tenths digit, which fits values with one digit before the point. For
        // example 8.0 gives "8.0" with tenths "0", so only "8" plus the suffix is shown, while 8.5
        // keeps "8.5" plus the suffix.
        String s = "#0.0";
        DecimalFormat decimalFormat = new DecimalFormat(s);
        String format = decimalFormat.format(discount);
        String before = format.substring(0,1);
        String after = format.substring(2,3);
        String result="";
        if(after.equals("0"))
            result=before+"折";
        else
            result=format+"折";
        mTextView.setText(result);
    }

    /**
     * Views of one tile; the original price is drawn struck through in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;         //封面 小图片
        TextView bookName;      //书名
        TextView oldPrice;      //原价
        TextView newPrice;      //优惠价格
        SlantedTextView discountView;      //折扣

        public ViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.comic_cover);   // 封面
            bookName = (TextView) view.findViewById(R.id.book_name);        // 书名
            oldPrice = (TextView) view.findViewById(R.id.money_old);        // 原价
            newPrice = (TextView)view.findViewById(R.id.money_new);
            discountView = (SlantedTextView)view.findViewById(R.id.stv_tv);
        }
    }
}

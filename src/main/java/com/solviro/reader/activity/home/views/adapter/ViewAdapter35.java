/*
 * Shows the discount section as a vertical list with one row per book. Each row shows the cover,
 * name, summary, category label, original price and sale price. The book list is parsed from a
 * shelf once in the constructor and refilled in place by setData, which then redraws every row.
 * onBindViewHolder stores the bound book as the row's tag, and the click listener set up in
 * onCreateViewHolder reads that tag back to report which book was tapped.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.view.SlantedTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 折扣专区列表
 */
public class ViewAdapter35 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context; //上下文
    /**
     * Holds the same list instance for the adapter's whole life; setData clears and refills it
     * rather than replacing it, so getItemCount and onBindViewHolder always read the current
     * contents.
     */
    private List<Book> bookList;
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter35(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    /**
     * Parses the new shelf, replaces the old books with the result and redraws every row; a null
     * parse result leaves the list empty, so the section shows zero rows.
     */
    public void setData(BaseShelf baseShelf){
        this.baseShelf = baseShelf;
        bookList.clear();
        List<Book> bookList1 = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if(bookList1 != null ){
            bookList.addAll(bookList1);
        }
        notifyDataSetChanged();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Sets a one-pixel gap between consecutive rows of this section.
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the row's layout params come from
        // the parent while the RecyclerView does the attaching.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_35, parent, false);
        // The listener is added once per holder but reads the tag when the click happens, so a
        // recycled row reports the book it was last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null){
                    onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                }
            }
        });
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Book book = bookList.get(position);
            if (book != null) {
                ViewHolder ch = (ViewHolder) holder;
                // Each of the three price values is shown only when it is non-zero; a zero value
                // hides its view entirely with GONE, so it takes no space.
                boolean hasDiscount = (book.saleDiscount == 0 ? false : true);  //是否有折扣
                ch.discountTag.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);   //折扣标签
                boolean hasOldPrice = (book.totalPrice == 0 ? false : true);
                ch.oldPrice.setVisibility(hasOldPrice ? View.VISIBLE : View.GONE);  //原价
                boolean hasNewPrice = (book.salePrice == 0 ? false : true);
                ch.newPrice.setVisibility(hasNewPrice ? View.VISIBLE : View.GONE);
                // The click listener reads this tag, so it must be set on every bind.
                ch.itemView.setTag(book);
                ch.bookName.setText(book.bookName);
                ch.introduce.setText(book.content);

                ch.tagLabel.setText(book.sort);
                // The discount value is multiplied by ten before it is turned into text.
                ch.discountTag.setText(String.valueOf(book.saleDiscount * 10));
                ch.oldPrice.setText(String.valueOf(book.totalPrice)+"岩币");   //原价
                ch.newPrice.setText(String.valueOf(book.salePrice)+"岩币"); //折扣后
                // setFlags replaces every paint flag with the strike-through flag alone, which
                // clears any anti-alias flag; the next line sets anti-aliasing again.
                ch.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //加中横线
                ch.oldPrice.getPaint().setAntiAlias(true);//抗锯齿

                // The cover loads asynchronously into the row's image view, using the shared cover
                // display options.
                ImageLoader.getInstance().displayImage(book.iconUrlSmall,ch.cover, ImageLoaderOptUtils.getBookCoverOpt());

            }
    }

    @Override
    public int getItemViewType(int position) {
        // The section uses one fixed view type, so every row of this adapter gets the same holder
        // kind.
        return 35;
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }



    /**
     * Looks up the row's child views once when the holder is created, so binding only sets their
     * content.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView bookName;  //书名
        TextView introduce; //简述
        TextView tagLabel;  //标签
        TextView oldPrice;  //原价
        TextView newPrice;  //现价
        TextView discountTag;   //折扣

        public ViewHolder(View itemView) {
            super(itemView);

            cover = (ImageView)itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            discountTag = (TextView)itemView.findViewById(R.id.tv_discount);
            tagLabel = (TextView) itemView.findViewById(R.id.tv_lable);
            introduce = (TextView)itemView.findViewById(R.id.introduce);
            newPrice = (TextView)itemView.findViewById(R.id.money_new);
            oldPrice = (TextView)itemView.findViewById(R.id.money_old);


        }
    }

    /**
     * Formats the value with exactly one decimal and drops a ".0" ending: 7.0 becomes "7.0", p1
     * "7", p2 "0", so the text is "7折"; 7.5 gives p2 "5" and the text "7.5折".
     */
    private void setTextChange(SlantedTextView slantedTextView, double zhekou){
        DecimalFormat decimalFormat=new DecimalFormat("#0.0");//保留一位小数
        String p = decimalFormat.format(zhekou);//format 返回的是字符串
        String p1 = p.substring(0,1);
        String p2 = p.substring(2,3);

        if (p2.equals("0")) {
            slantedTextView.setText(p1 + "折");
        }else {
            slantedTextView.setText(p + "折");
        }
    }
}

/*
 * Binds BalesBean bundles into list rows. Each row shows the name, the activity date range, the
 * current price, the struck-through original price and a buy label. It also shows up to three book
 * covers that each open book detail. The buy button is only registered as a child click, so the
 * click is handled wherever this adapter's item-child click listener is set. Visibility is reset
 * on every bind because row views are reused.
 */
package com.solviro.reader.activity.home.welfare;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

class MealAdapter extends BaseQuickAdapter<BalesBean, BaseViewHolder> {

    public MealAdapter(@Nullable List<BalesBean> data) {
        super(R.layout.itea_welfare_meal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalesBean item) {
       bindMeal(helper, item);
    }


    protected void bindMeal(BaseViewHolder helper, final BalesBean item) {

        BalesBean.BalePriceBean priceBean = item.getBalePrice();
        // Begin and end times go to the Date constructor, so they are epoch milliseconds before
        // being formatted.
        String date1 = DateUtils.getDateMM_dd(new Date(priceBean.getBeginTime()));
        String date2 = DateUtils.getDateMM_dd(new Date(priceBean.getEndTime()));
        final String price = priceBean.getPrice();
        String originalPrice = item.getOriginalPrice();
        boolean bought = item.isBought();

        //名称与活动时间
        helper.setText(R.id.tv_meal_name, item.getName());
        helper.setText(R.id.tv_till_time, String.format("活动时间：%s至%s", date1, date2));

        //现价
        helper.setText(R.id.tv_real_price_num, "¥" + price);
        //原价
        TextView viewById = helper.getView(R.id.tv_old_price);
        viewById.setText(String.format("原价 ¥ %s", originalPrice));
        // setFlags replaces all paint flags rather than adding one, which clears anti-aliasing;
        // the next line turns it back on.
        viewById.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        viewById.getPaint().setAntiAlias(true);// 抗锯齿
        // Being bought only changes the label; the child click below is still registered either
        // way.
        if (bought) {
            helper.setText(R.id.button_discount_buy, "已购买");
        } else {
            helper.setText(R.id.button_discount_buy, "立即抢购");
        }
        //抢购按钮
        helper.addOnClickListener(R.id.button_discount_buy);

        final List<BalesBean.BookListBean> bookList = item.getBookList();
        final ImageView shuImg1 = helper.getView(R.id.iv_book_img1);
        final ImageView shuImg2 = helper.getView(R.id.iv_book_img2);
        final ImageView shuImg3 = helper.getView(R.id.iv_book_img3);

        // Each listener uses a fixed index, and the list is read at click time. Covers beyond the
        // list size are set to GONE below, so they cannot be tapped.
        shuImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goBookDetailActivity((Activity) mContext, bookList.get(0).getId());
            }
        });
        shuImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goBookDetailActivity((Activity) mContext, bookList.get(1).getId());
            }
        });
        shuImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.goBookDetailActivity((Activity) mContext, bookList.get(2).getId());
            }
        });

        // Everything is made visible first because a reused row may have been hidden by an earlier
        // bind; the size branches then hide the unused slots.
        helper.setVisible(R.id.tv_book_name1, true);
        helper.setVisible(R.id.tv_book_name2, true);
        helper.setVisible(R.id.tv_book_name3, true);
        shuImg1.setVisibility(View.VISIBLE);
        shuImg2.setVisibility(View.VISIBLE);
        shuImg3.setVisibility(View.VISIBLE);
        // An empty book list hides all three names and covers.
        if (bookList.size() == 0) {
            helper.setVisible(R.id.tv_book_name1, false);
            helper.setVisible(R.id.tv_book_name2, false);
            helper.setVisible(R.id.tv_book_name3, false);
            shuImg1.setVisibility(View.GONE);
            shuImg2.setVisibility(View.GONE);
            shuImg3.setVisibility(View.GONE);
        }
        if (bookList.size() == 1) {
            helper.setText(R.id.tv_book_name1, bookList.get(0).getName());
            helper.setVisible(R.id.tv_book_name2, false);
            helper.setVisible(R.id.tv_book_name3, false);
            shuImg2.setVisibility(View.GONE);
            shuImg3.setVisibility(View.GONE);
            // The cover path is appended straight to a fixed host with no separator added.
            String url1 = "https://b.bookimg.example" + bookList.get(0).getCover();
            ImageLoader.getInstance().displayImage(url1, shuImg1, ImageLoaderOptUtils.getBookCoverOpt());
        }
        // Two books fill slots 1 and 2 and hide slot 3.
        if (bookList.size() == 2) {
            helper.setText(R.id.tv_book_name1, bookList.get(0).getName());
            helper.setText(R.id.tv_book_name2, bookList.get(1).getName());
            helper.setVisible(R.id.tv_book_name3, false);
            shuImg3.setVisibility(View.GONE);
            String url1 = "https://b.bookimg.example" + bookList.get(0).getCover();
            String url2 = "https://b.bookimg.example" + bookList.get(1).getCover();
            ImageLoader.getInstance().displayImage(url1, shuImg1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url2, shuImg2, ImageLoaderOptUtils.getBookCoverOpt());
        }
        // Three books fill every slot. The branches cover sizes 0 to 3 only.
        if (bookList.size() == 3) {
            helper.setText(R.id.tv_book_name1, bookList.get(0).getName());
            helper.setText(R.id.tv_book_name2, bookList.get(1).getName());
            helper.setText(R.id.tv_book_name3, bookList.get(2).getName());
            String url1 = "https://b.bookimg.example" + bookList.get(0).getCover();
            String url2 = "https://b.bookimg.example" + bookList.get(1).getCover();
            String url3 = "https://b.bookimg.example" + bookList.get(2).getCover();
            ImageLoader.getInstance().displayImage(url1, shuImg1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url2, shuImg2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(url3, shuImg3, ImageLoaderOptUtils.getBookCoverOpt());
        }


    }
}

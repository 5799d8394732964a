package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.UserHomePageBean;

import java.util.List;

/**
 * Fan medals: one cell per book with the medal, the fan rank and the book name. The caller gives
 * the cell size, the medal size and the height of the text under it.
 */
public class MedalAdapter extends BaseQuickAdapter<UserHomePageBean.BookFansBean.ItemsBean, BaseViewHolder> {

    private int itemHeight;
    private int itemWidth;
    private int medalSize;
    private int textHeight;

    public MedalAdapter(@Nullable List<UserHomePageBean.BookFansBean.ItemsBean> data, int itemHeight, int itemWidth, int medalSize, int textHeight) {
        super(R.layout.item_home_page_medal, data);
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.medalSize = medalSize;
        this.textHeight = textHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHomePageBean.BookFansBean.ItemsBean item) {
        setSize(helper.itemView, itemWidth, itemHeight);
        setSize(helper.getView(R.id.iv_medal), medalSize, medalSize);
        helper.getView(R.id.tv_medal_rank).getLayoutParams().height = textHeight;
        helper.setText(R.id.tv_medal_rank, item.getRank());
        helper.setText(R.id.tv_medal_book, "《" + item.getBookName() + "》");
    }

    private void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }
}

/*
 * Binds each review on one CommentBean page to item_home_page_comment, setting its name as the
 * title, then its text and its day.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * A user's reviews: title, text and date.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean.ItemsBean, BaseViewHolder> {

    public CommentAdapter(@Nullable List<CommentBean.ItemsBean> data) {
        super(R.layout.item_home_page_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.ItemsBean item) {
        helper.setText(R.id.tv_comment_title, item.getName());
        helper.setText(R.id.tv_comment_content, item.getContent());
        // updateTime goes straight into Date as milliseconds, and only year-month-day is kept; a
        // missing value is 0 and shows as the day of epoch zero.
        helper.setText(R.id.tv_comment_time, DateUtils.format(new Date(item.getUpdateTime()), "yyyy-MM-dd"));
    }
}

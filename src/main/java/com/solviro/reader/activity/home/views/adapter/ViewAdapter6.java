package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;

import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

/**
 * 轮播模式，首页顶部：the same book pager as ViewAdapter4, under its own view type.
 */
public class ViewAdapter6 extends ViewAdapter4 {

    public ViewAdapter6(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        super(context, baseShelf, onShelfViewClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return 6;
    }
}

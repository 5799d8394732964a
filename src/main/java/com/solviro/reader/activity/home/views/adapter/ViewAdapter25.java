/*
 * Reuses the single-section slide show of ViewAdapter5 with the page indicator moved to the bottom
 * center, under view type 25.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;

import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

/**
 * 轮播，指示器在底部中间
 */
public class ViewAdapter25 extends ViewAdapter5 {

    public ViewAdapter25(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        super(context, baseShelf, onShelfViewClickListener);
    }

    @Override
    protected SliderLayout.PresetIndicators getIndicator() {
        return SliderLayout.PresetIndicators.Center_Bottom;
    }

    @Override
    public int getItemViewType(int position) {
        return 25;
    }
}

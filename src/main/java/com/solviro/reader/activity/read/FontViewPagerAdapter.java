/*
 * Hands the given page views to ViewPagerAdapterView unchanged and adds no behavior of its own.
 */
package com.solviro.reader.activity.read;

import android.view.View;

import com.solviro.reader.activity.common.ViewPagerAdapterView;

import java.util.List;

/**
 * 字体设置弹窗的两页
 */
public class FontViewPagerAdapter extends ViewPagerAdapterView {

    public FontViewPagerAdapter(List<View> viewList) {
        super(viewList);
    }
}

package com.solviro.reader.activity.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.activity.common.ViewPagerAdapterView;

import java.util.List;

/**
 * Pager over ready-made page views, one page per view in list order.
 */
public class ViewPagerAdapter extends ViewPagerAdapterView {

    public ViewPagerAdapter(List<View> viewList) {
        super(viewList);
    }

    /**
     * Takes a new page list and redraws the pager.
     */
    public void bindData(List<View> viewList) {
        this.viewList = viewList;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A page view can only have one parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return super.instantiateItem(container, position);
    }

    /**
     * Rebuilt lists hold new views, so every page is drawn again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

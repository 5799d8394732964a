/*
 * Serves fragments from a fixed list to a ViewPager by position. FragmentPagerAdapter keeps
 * fragments it has added in the FragmentManager and calls getItem only for positions it has not
 * created yet.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 每页一个 Fragment 的 ViewPager 适配器
 */
public class ViewPagerAdapterRecommend extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPagerAdapterRecommend(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list makes the pager empty.
        return fragments == null ? 0 : fragments.size();
    }
}

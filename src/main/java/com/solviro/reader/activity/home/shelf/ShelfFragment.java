/*
 * Hosts the bookshelf tab: it inflates a toolbar, a ViewPager and a tab strip. A ShelfFragmentGrid
 * is always the first page, and only for the HEI_YAN and RUO_CHU site types a
 * BoughtDiscountFragment page is added and the indicator is turned on. Titles and pages are built
 * as two parallel lists, so index i of one matches index i of the other. ShelfFragment$2 reads the
 * titles and showIndicator, and its tab click listeners switch viewPager through package-private
 * fields. Back presses are handed to the grid page.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.localBook.LocalBookActivity;
import com.solviro.reader.activity.lottery.discount.BoughtDiscountFragment;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架
 */

public class ShelfFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener {
    private View rootView;
    /**
     * Package-private so the tab click listeners can change the current page; null until
     * onCreateView runs.
     */
    ViewPager viewPager;
    boolean showIndicator;
    private ShelfFragmentGrid shelfFragmentGrid;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shelf_holder, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_shelf);
        View toolbar = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolbar);
        // The null check covers a toolbar layout without this button. The button starts hidden; if
        // it is ever shown, tapping it opens LocalBookActivity.
        View tv_addBook = toolbar.findViewById(R.id.textView_add_book);
        if (tv_addBook != null) {
            tv_addBook.setVisibility(View.GONE);
            tv_addBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), LocalBookActivity.class));
                }
            });
        }
        // Reset on every view creation, so a recreated view recomputes the flag from the site
        // type.
        showIndicator = false;
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("书架");
        shelfFragmentGrid = new ShelfFragmentGrid();
        fragments.add(shelfFragmentGrid);
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN || Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            titles.add("套餐");
            fragments.add(new BoughtDiscountFragment());
            showIndicator = true;
        }
        ViewPagerAdapterRecommend adapter = new ViewPagerAdapterRecommend(getChildFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (one or two), so every page stays alive once it is
        // created instead of being destroyed when it goes off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        MagicIndicator indicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_shelf);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new ShelfFragment$2(this, titles));
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        return rootView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns false when onDestory is set; otherwise the grid page decides whether it consumed the
     * back press. The grid is created in onCreateView, so this must not run before that.
     */
    public boolean onBack() {
        if (onDestory) return false;
        return shelfFragmentGrid.onBack();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the add-file item is handled, and it opens LocalBookActivity; every item, handled
        // or not, returns false.
        switch (item.getItemId()) {
            case R.id.book_add_file:
                startActivity(new Intent(getActivity(), LocalBookActivity.class));
                break;
        }
        return false;
    }
}

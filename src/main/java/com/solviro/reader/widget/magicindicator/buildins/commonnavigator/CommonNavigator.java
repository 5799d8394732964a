/*
 * Builds a horizontally scrolling title row when it is attached to a MagicIndicator. Titles and
 * indicator come from the adapter, and the indicator's container sits beneath the titles. Each
 * layout pass measures every title's edges into a PositionData list, hands that list to the
 * indicator and recentres the row on the selected title. Page scrolls drive the two titles being
 * moved between, the indicator and the row's scroll position. Page selections mark every title and
 * notify the indicator. setAdapter must come before setNavigator, because titles are created only
 * in onAttachToMagicIndicator and a later adapter change does not rebuild them.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solviro.reader.widget.magicindicator.abs.IPagerNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of titles from the adapter with the adapter's indicator behind them. The
 * selected title is marked and kept in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Kept even before views exist, so the selection is re-applied on attach and on every layout.
     */
    private int mCurrentIndex;
    /**
     * Cleared and refilled on each layout; the same list object is passed to the indicator every
     * time.
     */
    private List<PositionData> mPositionDataList = new ArrayList<PositionData>();

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Whether a jump over several pages passes the titles in between without marking them. This
     * navigator marks only the titles of the two pages being scrolled between, so it always
     * skims over.
     */
    public void setSkimOver(boolean skimOver) {
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        Context context = getContext();
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Stretches the content frame to the row's width when the titles together are narrower
        // than the row.
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        mIndicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator container is added first, so the titles draw over the indicator.
        content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // With no adapter, the row stays empty and no indicator is created.
        if (mAdapter == null) {
            return;
        }
        for (int i = 0, n = mAdapter.getCount(); i < n; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            // Titles that are not Views are skipped, so child index equals adapter index only when
            // every title is a View.
            if (titleView instanceof View) {
                mTitleContainer.addView((View) titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the remembered selection right away, before any page event arrives.
        onPageSelected(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // Child edges are known only after layout, so positions are rebuilt here on every layout
        // pass.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // Offset 0 centres exactly on the selected title, with no scroll in progress.
        scrollToTitle(mCurrentIndex, 0);
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mRight = v.getRight();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) v;
                // Measurable titles report their text edges in this row's coordinates, which lets
                // an indicator match the text width.
                data.mContentLeft = measurable.getContentLeft();
                data.mContentRight = measurable.getContentRight();
            } else {
                // Otherwise the text is taken to span the whole title.
                data.mContentLeft = data.mLeft;
                data.mContentRight = data.mRight;
            }
            mPositionDataList.add(data);
        }
    }

    /**
     * Scrolls the row so that the point between title position and the next one, at offset,
     * sits in the middle.
     */
    private void scrollToTitle(int position, float positionOffset) {
        if (mScrollView == null || position < 0 || position >= mPositionDataList.size()) {
            return;
        }
        // Blends toward the next title's centre: with centres 50 and 150 and offset 0.25, the
        // result is 50+100×0.25=75. The last title has no next one and keeps its own centre.
        float center = mPositionDataList.get(position).horizontalCenter();
        if (position + 1 < mPositionDataList.size()) {
            center += (mPositionDataList.get(position + 1).horizontalCenter() - center) * positionOffset;
        }
        // Puts that point mid-row: with centre 400 and a row width of 300, this scrolls to x=250.
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }

    private IPagerTitleView getTitleView(int index) {
        // Returns null out of range, so onPageScrolled can safely ask for position+1 past the last
        // title.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View v = mTitleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        // ViewPager reports the left page plus the fraction scrolled toward the next one. The same
        // fraction serves as the leave percent of one title and the enter percent of the other.
        IPagerTitleView leaving = getTitleView(position);
        IPagerTitleView entering = getTitleView(position + 1);
        if (leaving != null) {
            leaving.onLeave(position, count, positionOffset, true);
        }
        if (entering != null) {
            entering.onEnter(position + 1, count, positionOffset, true);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the null check, so a selection made before attach survives until views
        // exist.
        mCurrentIndex = position;
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        // Every title is told selected or deselected, so the old selection clears without being
        // tracked.
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = getTitleView(i);
            if (titleView == null) {
                continue;
            }
            if (i == position) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the indicator receives scroll state; titles do not.
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}

/*
 * Wraps one navigator and forwards the ViewPager's scroll, selection and scroll-state events to
 * it. Until a navigator is set, those events are dropped. Setting a navigator replaces the
 * previous one as the only child and fills the whole indicator. Navigators that are not Views
 * still receive events, but they are never laid out and never told they were attached.
 */
package com.solviro.reader.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solviro.reader.widget.magicindicator.abs.IPagerNavigator;

/**
 * Holds one navigator (e.g. CommonNavigator) and hands it the ViewPager's page changes, which
 * ViewPagerHelper.bind relays here.
 */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A null navigator means the event is lost, not queued; a navigator set later starts from
        // its own stored state.
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Re-setting the same navigator returns early, so it is not torn down and its views are
        // not rebuilt.
        if (mNavigator == navigator) {
            return;
        }
        mNavigator = navigator;
        // The old navigator's view is removed before the new one is added, so at most one
        // navigator view is a child.
        removeAllViews();
        if (mNavigator instanceof View) {
            addView((View) mNavigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called after addView so the navigator already has a parent when it builds its views.
            mNavigator.onAttachToMagicIndicator();
        }
    }
}

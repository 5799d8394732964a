/*
 * Holds an inner title filling the frame, optionally with a badge view laid over it. It forwards
 * every selection and scroll callback to the inner title. After each layout, the badge is moved so
 * its left edge and top sit at the anchor given by each rule plus that rule's offset. Content
 * edges are reported in the parent's coordinates by adding this frame's left. With auto cancel on,
 * which is the default, the first selection removes the badge for good.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title and may show a badge view beside its text. The badge's x follows the x rule and
 * its y the y rule; with auto cancel the badge goes once its title is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    /**
     * True by default.
     */
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        // Dropping all children also removes the badge, so it is re-added below, after the inner
        // title, to stay on top.
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A badge set before the inner title is re-added after it.
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        // The old badge is detached before the new one is stored; passing null just removes it.
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        mXBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        mYBadgeRule = badgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a measurable inner title or a badge, the badge stays where FrameLayout placed
        // it.
        if (!(mInnerPagerTitleView instanceof IMeasurablePagerTitleView) || mBadgeView == null) {
            return;
        }
        IMeasurablePagerTitleView inner = (IMeasurablePagerTitleView) mInnerPagerTitleView;
        if (mXBadgeRule != null) {
            // Inner values are in this frame's coordinates, since the inner title fills it from 0;
            // text right at 60 plus offset 4 moves the badge's left to 64.
            int x = anchorPosition(inner, mXBadgeRule.getAnchor()) + mXBadgeRule.getOffset();
            // A shift by the difference, applied after super.onLayout, so each layout pass starts
            // again from FrameLayout's placement.
            mBadgeView.offsetLeftAndRight(x - mBadgeView.getLeft());
        }
        if (mYBadgeRule != null) {
            int y = anchorPosition(inner, mYBadgeRule.getAnchor()) + mYBadgeRule.getOffset();
            mBadgeView.offsetTopAndBottom(y - mBadgeView.getTop());
        }
    }

    private int anchorPosition(IMeasurablePagerTitleView inner, BadgeAnchor anchor) {
        // Any anchor other than CONTENT_RIGHT yields the text top, whichever rule uses it.
        return anchor == BadgeAnchor.CONTENT_RIGHT ? inner.getContentRight() : inner.getContentTop();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        // The badge is dropped, not hidden, so it must be set again to reappear.
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public int getContentLeft() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // The inner title's left is 0 within this frame, so adding this frame's left gives the
            // parent's coordinates.
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentLeft();
        }
        return getLeft();
    }

    @Override
    public int getContentTop() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // Vertical values stay in this view's own coordinates, with no offset added.
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop();
        }
        return getTop();
    }

    @Override
    public int getContentRight() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight();
        }
        // Without a measurable inner title, the text is taken to span the whole frame.
        return getRight();
    }
}

package com.solviro.widget.pager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two stacked page views for ReadView; child 1 is drawn over child 0. The current view shows the
 * page whose index the reader keeps in its tag. The other one, the unused view, waits just left of
 * the screen to be drawn into. A forward turn moves the current view (on top) off to the left over
 * the next page; a backward turn brings the previous page (on top) in from the left. With the
 * slide effect the page underneath moves along.
 */
public class ReadViewPager extends FrameLayout {
    private static final long DURATION = 250;

    private View currentView;
    private ValueAnimator animator;

    public ReadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        currentView = getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 未使用的页面放在屏幕左侧外
        if (getChildCount() > 1) {
            place(getUnUseView(), -getWidth());
        }
    }

    public View getChildView_0() {
        return getChildAt(0);
    }

    public View getChildView_1() {
        return getChildAt(1);
    }

    public View getCurrentView() {
        return currentView;
    }

    public View getUnUseView() {
        return currentView == getChildAt(0) ? getChildAt(1) : getChildAt(0);
    }

    /**
     * 0 when the current view lies under the other one, 1 when it lies on top.
     */
    public int getCurrentItem() {
        return indexOfChild(currentView);
    }

    /**
     * The page index the reader stored as the current view's tag when it drew the page.
     */
    public int getCurrentIndex() {
        Object tag = currentView == null ? null : currentView.getTag();
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    /**
     * With two children each of these swaps which one is drawn on top.
     */
    public void switchBottomViewTop() {
        finishAnimation();
        bringChildToFront(getChildAt(0));
    }

    public void switchTopViewBottom() {
        finishAnimation();
        bringChildToFront(getChildAt(0));
    }

    public void switchCurrViewToBottom() {
        if (getCurrentItem() != 0) {
            switchTopViewBottom();
        }
    }

    /**
     * Follows a drag. dis is how far the finger moved left since it went down (negative when it
     * moved right). Forward: the current page moves with the finger over the next one. Backward:
     * the previous page comes in from the left over the current one.
     */
    public void setPos(int dis, int rawX, boolean isNext, boolean slideNextView) {
        finishAnimation();
        int width = getWidth();
        View other = getUnUseView();
        // The pages move at most one width, and only the way the turn goes.
        if (isNext) {
            dis = Math.max(0, Math.min(width, dis));
            place(currentView, -dis);
            place(other, slideNextView ? width - dis : 0);
        } else {
            dis = Math.min(0, Math.max(-width, dis));
            place(other, -width - dis);
            place(currentView, slideNextView ? -dis : 0);
        }
    }

    /**
     * Ends a turn: the page drawn into the unused view becomes current at once, and the views move
     * into place, animated when showCurAnimation is set.
     */
    public void showPage(boolean isNext, boolean showCurAnimation, boolean showNextAnimation) {
        finishAnimation();
        int width = getWidth();
        View cur = currentView;
        View other = getUnUseView();
        currentView = other;
        if (isNext) {
            if (!showNextAnimation) {
                place(other, 0);
            } else if (other.getLeft() < 0) {
                // 滑动效果：下一页从右侧进入
                place(other, width);
            }
            moveTo(cur, -width, other, 0, showCurAnimation, cur);
        } else {
            if (!showNextAnimation) {
                place(cur, 0);
            }
            moveTo(other, 0, cur, showNextAnimation ? width : 0, showCurAnimation, cur);
        }
    }

    /**
     * Puts the views back where they were before a drag: the current page on screen, the other one
     * off to the left.
     */
    public void resetPosition(boolean showAnimation, boolean showNextAnimation) {
        finishAnimation();
        View other = getUnUseView();
        int otherTo = -getWidth();
        // A page lying under the current one stays until the current page covers it again.
        if (!showNextAnimation && indexOfChild(other) < indexOfChild(currentView)) {
            otherTo = other.getLeft();
        }
        moveTo(currentView, 0, other, otherTo, showAnimation, other);
    }

    /**
     * Moves a to aTo and b to bTo, then parks the view park left of the screen.
     */
    private void moveTo(final View a, final int aTo, final View b, final int bTo, boolean animate, final View park) {
        if (!animate) {
            place(a, aTo);
            place(b, bTo);
            place(park, -getWidth());
            return;
        }
        final int aFrom = a.getLeft();
        final int bFrom = b.getLeft();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                place(a, (int) (aFrom + (aTo - aFrom) * f));
                place(b, (int) (bFrom + (bTo - bFrom) * f));
                if (f >= 1f) {
                    place(park, -getWidth());
                }
            }
        });
        animator.start();
    }

    private void finishAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        animator = null;
    }

    private static void place(View v, int left) {
        if (v != null) {
            v.layout(left, v.getTop(), left + v.getWidth(), v.getBottom());
        }
    }
}

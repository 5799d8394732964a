package com.solviro.reader.widget.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh and pull up to load more around one content view (the first child that is no
 * header). Without a header among the children a MaterialHeader is added. Pulling down at the
 * top of the content shows the header; released past its height the layout refreshes until
 * finishRefresh. Pulling up at the bottom, while load-more is enabled, calls onLoadmore once on
 * release and springs back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Pulls are damped to half the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    protected View mRefreshContent;
    protected RefreshHeader mRefreshHeader;
    protected OnRefreshListener mRefreshListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;

    protected boolean mEnableLoadmore = true;
    protected boolean mDisableContentWhenRefresh = false;
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mRefreshing;

    /** Height of the header and the pull needed to refresh or to load more, in px. */
    protected int mHeaderHeight;
    /** How far the header may be pulled past its height. */
    protected int mExtendHeight;
    /** Current pull: above 0 the header shows, below 0 the content is pulled up. */
    protected int mSpinner;

    private int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mExtendHeight = mHeaderHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = new MaterialHeader(getContext());
        } else {
            removeView(mRefreshHeader.getView());
        }
        // Added last, so it is drawn over the content.
        addView(mRefreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        moveSpinner(0);
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.mOnMultiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        this.mEnableLoadmore = enable;
        return this;
    }

    /**
     * Whether the content ignores touches while refreshing.
     */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        this.mDisableContentWhenRefresh = disable;
        return this;
    }

    /**
     * Whether the content moves down with the header (true) or the header covers it (false).
     */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        this.mEnableHeaderTranslationContent = enable;
        return this;
    }

    /**
     * This layout never bounces past the content's ends after a fling, so there is nothing to
     * switch.
     */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the header and refreshes as if the user had pulled it.
     */
    public boolean autoRefresh() {
        if (mRefreshing || mRefreshContent == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshHeader.onFinish(this, success);
            animateSpinner(0);
        }
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        animateSpinner(mHeaderHeight);
        mRefreshHeader.onStartAnimator(this, mHeaderHeight, mExtendHeight);
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, mExtendHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        animateSpinner(0);
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onLoadmore(this);
        }
    }

    /**
     * Places header and content for the pull offset spinner.
     */
    protected void moveSpinner(int spinner) {
        mSpinner = spinner;
        View headerView = mRefreshHeader.getView();
        if (spinner >= 0) {
            headerView.setTranslationY(spinner - mHeaderHeight);
            if (mRefreshContent != null) {
                mRefreshContent.setTranslationY(mEnableHeaderTranslationContent ? spinner : 0);
            }
            mRefreshHeader.onPullingDown(spinner * 1f / mHeaderHeight, spinner, mHeaderHeight, mExtendHeight);
        } else {
            headerView.setTranslationY(-mHeaderHeight);
            if (mRefreshContent != null) {
                mRefreshContent.setTranslationY(spinner);
            }
        }
    }

    protected void animateSpinner(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int spinner = (int) animation.getAnimatedValue();
                moveSpinner(spinner);
                if (!mRefreshing && spinner > 0 && mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onHeaderReleasing(mRefreshHeader, spinner * 1f / mHeaderHeight, spinner, mHeaderHeight, mExtendHeight);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mRefreshing && mDisableContentWhenRefresh) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mRefreshContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    /**
     * A mostly vertical move past the touch slop starts a pull: down when the content is at its
     * top, up when it is at its bottom and load-more is enabled.
     */
    private void checkStartDrag(MotionEvent ev) {
        if (mDragging) {
            return;
        }
        float dx = ev.getX() - mTouchX;
        float dy = ev.getY() - mTouchY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        if (dy > 0 && !mRefreshContent.canScrollVertically(-1)) {
            mDragging = true;
            mTouchY += mTouchSlop;
        } else if (dy < 0 && mEnableLoadmore && !mRefreshContent.canScrollVertically(1)) {
            mDragging = true;
            mTouchY -= mTouchSlop;
        }
        if (mDragging && mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mRefreshContent == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (mDragging) {
                    float dy = (ev.getY() - mTouchY) * DRAG_RATE;
                    int spinner;
                    if (dy > 0) {
                        spinner = mRefreshContent.canScrollVertically(-1) ? 0 : (int) Math.min(dy, mHeaderHeight + mExtendHeight);
                    } else {
                        spinner = mEnableLoadmore && !mRefreshContent.canScrollVertically(1) ? (int) Math.max(dy, -(mHeaderHeight + mExtendHeight)) : 0;
                    }
                    moveSpinner(spinner);
                    if (spinner > 0 && mOnMultiPurposeListener != null) {
                        mOnMultiPurposeListener.onHeaderPulling(mRefreshHeader, spinner * 1f / mHeaderHeight, spinner, mHeaderHeight, mExtendHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mSpinner >= mHeaderHeight) {
                        startRefresh();
                    } else if (mEnableLoadmore && mSpinner <= -mHeaderHeight) {
                        startLoadmore();
                    } else {
                        animateSpinner(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

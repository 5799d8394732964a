/*
 * A NestedScrollView that forwards each scroll position change to one optional listener after the
 * base class has handled it.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 描述: 可向外通知滚动位置变化的NestedScrollView
 */

public class FitObservableScrollView extends NestedScrollView {
    private OnScrollChangedListener onScrollChangedListener;

    public FitObservableScrollView(Context context) {
        super(context);
    }

    public FitObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // l and t are the new horizontal and vertical offsets and oldl, oldt the previous
            // ones, so t - oldt is the vertical step, e.g. 120 - 80 = 40 px downward.
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollChangedListener onDiscretScroll) {
        this.onScrollChangedListener = onDiscretScroll;
    }

    public interface OnScrollChangedListener{
        public void onScrollChanged(FitObservableScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}

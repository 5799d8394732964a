/*
 * A WebView that stops its parents from intercepting its touch events so it can scroll inside
 * another scrolling container. It also offers a horizontal can-scroll check based on its scroll
 * offset and range.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 功能：webview与scrollview冲突的问题 重写webview以解决与scrollview的滚动冲突
 */
public class ScrollWebView extends WebView {

    private static final String TAG = "ScrollWebView";

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Boolean enable;

    public Boolean getScroll() {
        return enable;
    }

    public void setScroll(Boolean enable) {
        this.enable = enable;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event because a ViewGroup clears the disallow flag on ACTION_DOWN; calling
        // it each time keeps the parent from taking over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * range is content width minus visible width, with 0 meaning nothing to scroll. A negative
     * direction is true while offset > 0; otherwise it is true while offset < range - 1, e.g.
     * range 300, offset 299 gives false.
     */
    public boolean canScrollHor(int direction) {
        boolean temp;
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange()
                - computeHorizontalScrollExtent();
        if (range == 0){
            temp = false;
        }else if (direction < 0){
            if (offset > 0) {
                temp = true;
            }else {
                temp = false;
            }
        }else {
            if (offset >= range - 1){
                temp = false;
            }else {
                temp = true;
            }
        }
        return temp;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports the current scroll position as both new and old before the WebView handles the
        // touch.
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        return super.onTouchEvent(event);
    }
}

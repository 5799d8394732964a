/*
 * A ScrollView that takes a gesture away from its children once the finger has moved vertically
 * past the system touch slop since the press. Any other event, and any vertical move within the
 * slop, is left to ScrollView's own interception.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 描述: 纵向滑动超过系统触摸阈值时由ScrollView拦截事件
 */

public class FitRecyclerScrollView extends ScrollView {
    private int downX;
    private int downY;
    private int mTouchSlop;

    public FitRecyclerScrollView(Context paramContext) {
        super(paramContext);
        mTouchSlop = ViewConfiguration.get(paramContext).getScaledTouchSlop();
    }

    public FitRecyclerScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        mTouchSlop = ViewConfiguration.get(paramContext).getScaledTouchSlop();
    }

    public FitRecyclerScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        mTouchSlop = ViewConfiguration.get(paramContext).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {

        switch (paramMotionEvent.getAction()) {
            default:
                return super.onInterceptTouchEvent(paramMotionEvent);
            // 0 is ACTION_DOWN; raw screen coordinates keep the reference point fixed while the
            // content scrolls.
            case 0:
                this.downX = ((int) paramMotionEvent.getRawX());
                this.downY = ((int) paramMotionEvent.getRawY());
                break;
            case 2:
                // 2 is ACTION_MOVE. With a slop of 16 px and a press at raw y 500, a move to 517
                // gives 17 > 16 and intercepts. Returning true sends the rest of the gesture to
                // this view.
                if (Math.abs((int) paramMotionEvent.getRawY() - this.downY) > this.mTouchSlop)
                    return true;
                break;
        }
        return super.onInterceptTouchEvent(paramMotionEvent);
    }
}

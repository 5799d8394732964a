/*
 * A RecyclerView that is also its own GestureDetector listener, turning taps, long presses, drags
 * and flings into calls on three single-method callbacks the host sets. Single taps call
 * updateListView and long presses call longClickAutoRead. Drags, flings and scroll-state changes
 * received through the AbsListView listener interface all call showTopBar.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public class HookedRecyclerView extends RecyclerView implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener {

    public HookedRecyclerView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, this);
    }

    public HookedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, this);
    }

    public HookedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDetector = new GestureDetector(context, this);
    }


    private GestureDetector mDetector;

    /**
     * The detector fires the callbacks below only when touch events are passed to its
     * onTouchEvent, and this getter is how a caller reaches it, since the view does not feed it
     * events itself.
     */
    public GestureDetector getmDetector() {
        return mDetector;
    }

    /** 监听事件 */
    private onSimpleClickListener listener;

    private onLongClickListener longListener;

    /** 触摸回调 */
    private onScrollTopListener topListener;

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false reports the down event as not consumed to whoever calls the detector's
        // onTouchEvent.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The tap is reported as handled even when no click listener is set.
        if (listener != null) {
            listener.updateListView();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // topListener is used without a null check here and in onFling and onScrollStateChanged,
        // so setOnScrollTopListener must be called before any scroll gesture reaches the detector.
        topListener.showTopBar();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // longListener is likewise used unchecked, so setonLongClickListener must be called before
        // a long press arrives.
        longListener.longClickAutoRead();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        topListener.showTopBar();//  滚动顶部栏出现
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        topListener.showTopBar();//  滚动顶部栏出现
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = this.getChildAt(0);
            if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
            }
        }
    }

    public void setOnSimpleClickListener(onSimpleClickListener listener) {
        this.listener = listener;
    }

    public void setonLongClickListener(onLongClickListener longListener) {
        this.longListener = longListener;
    }

    public void setOnScrollTopListener(onScrollTopListener topListener) {
        this.topListener = topListener;
    }

    public interface onSimpleClickListener {
        void updateListView();
    }

    public interface onLongClickListener {
        void longClickAutoRead();
    }

    public interface onScrollTopListener {
        void showTopBar();
    }
}

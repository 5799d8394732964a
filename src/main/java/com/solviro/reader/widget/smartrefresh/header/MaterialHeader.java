/*
 * Shows a 40dp circular progress spinner centred in this view, acting as the header for a
 * pull-to-refresh layout. While the content is pulled, onPullingDown grows the arrow and the arc
 * with the pull; onStartAnimator starts the spin; onFinish stops it. The drawable calls back into
 * this view, and verifyDrawable accepts it, so every animation frame repaints the header.
 */
package com.solviro.reader.widget.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * Material style header: a round progress arrow in the middle that grows while pulled and spins
 * while refreshing.
 */
public class MaterialHeader extends View implements RefreshHeader {

    private final CircularProgressDrawable mProgress;
    private final int mCircleSize;

    public MaterialHeader(Context context) {
        super(context);
        // Converts 40dp to pixels; at density 3 the circle is 120px wide.
        mCircleSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        mProgress = new CircularProgressDrawable(context);
        mProgress.setStyle(CircularProgressDrawable.DEFAULT);
        mProgress.setBackgroundColor(Color.WHITE);
        // Lets the drawable's own invalidation redraw this view; this only works together with
        // verifyDrawable below.
        mProgress.setCallback(this);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        mProgress.setColorSchemeColors(colors);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // Pull offsets are ignored while spinning, so the spring-back to the header height does
        // not bring back the arrow. finishRefresh calls onFinish before it springs back to 0, so
        // the closing spring-back does redraw the shrinking arrow.
        if (mProgress.isRunning()) {
            return;
        }
        // The arrow and arc stop growing at a full pull, but rotation keeps growing. At percent
        // 0.5 the arc spans 0 to 0.4 and the rotation is 0.25; at 1.5 the arc is capped at 0 to
        // 0.8 while the rotation reaches 0.75.
        float p = Math.min(1f, percent);
        mProgress.setArrowEnabled(true);
        mProgress.setArrowScale(p);
        mProgress.setStartEndTrim(0f, 0.8f * p);
        mProgress.setProgressRotation(0.5f * percent);
        invalidate();
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        mProgress.setArrowEnabled(false);
        mProgress.start();
    }

    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        mProgress.stop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the circle. For example, w 1080 and h 180 with a 120px circle give left 480 and
        // top 30.
        int left = (w - mCircleSize) / 2;
        int top = (h - mCircleSize) / 2;
        mProgress.setBounds(left, top, left + mCircleSize, top + mCircleSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mProgress.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == mProgress || super.verifyDrawable(who);
    }
}

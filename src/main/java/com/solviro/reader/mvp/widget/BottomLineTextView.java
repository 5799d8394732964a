/*
 * Text view that draws a 2dp bar along its bottom edge, over whatever the text view drew, in a
 * color set at runtime.
 */
package com.solviro.reader.mvp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带下划线的TextView，筛选条件用。The line is transparent until setBottomLineColor.
 */
public class BottomLineTextView extends TextView {

    private Paint linePaint = new Paint();

    public BottomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Color 0 has alpha 0, so the bar cannot be seen until setBottomLineColor.
        linePaint.setColor(0);
    }

    public void setBottomLineColor(int color) {
        linePaint.setColor(color);
        // invalidate makes onDraw run again with the new color.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 2dp line along the bottom edge.
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        // With density 3 the bar is 6px high.
        canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), linePaint);
    }
}

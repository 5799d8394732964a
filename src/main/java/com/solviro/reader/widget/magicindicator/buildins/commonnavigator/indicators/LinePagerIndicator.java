/*
 * Draws a rounded bar along the bottom edge, placed from the PositionData list that
 * CommonNavigator passes after each layout. onPageScrolled stores the page and fraction and
 * redraws. Each side of the bar is interpolated between the current title and the next one. The
 * mode picks title width, text width or a fixed width centred on the title. onPageSelected and
 * onPageScrollStateChanged change nothing, so the position comes only from scroll events.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom under the selected title, sliding with the pages.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** As wide as the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** As wide as setLineWidth, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    /** 0 (the default): as wide as the title. */
    private int mMode;
    /**
     * Bar thickness in px; 3dp by default.
     */
    private float mLineHeight;
    /**
     * Used only in MODE_EXACTLY; 10dp by default.
     */
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * Cycled by page index; when null or empty, the paint keeps its default colour.
     */
    private List<Integer> mColors;
    /**
     * Held by reference to the navigator's list, which the navigator refills on each layout.
     */
    private List<PositionData> mPositionDataList;
    private int mPosition;
    private float mPositionOffset;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    /**
     * In MODE_EXACTLY, a 10px line under a title centred at 100 spans 95 to 105.
     */
    private float lineLeft(PositionData data) {
        if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentLeft;
        } else if (mMode == MODE_EXACTLY) {
            return data.horizontalCenter() - mLineWidth / 2;
        }
        return data.mLeft;
    }

    private float lineRight(PositionData data) {
        if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentRight;
        } else if (mMode == MODE_EXACTLY) {
            return data.horizontalCenter() + mLineWidth / 2;
        }
        return data.mRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Clamped so a stale position beyond the list, or a negative one, still draws at an end
        // title.
        int current = Math.min(Math.max(mPosition, 0), mPositionDataList.size() - 1);
        // On the last title, next equals current, so the offset has no effect.
        int next = Math.min(current + 1, mPositionDataList.size() - 1);
        PositionData currentData = mPositionDataList.get(current);
        PositionData nextData = mPositionDataList.get(next);
        // Each edge moves separately, so the bar also changes width between titles of different
        // widths: left edges 0 and 100 at offset 0.5 give 50.
        float left = lineLeft(currentData) + (lineLeft(nextData) - lineLeft(currentData)) * mPositionOffset;
        float right = lineRight(currentData) + (lineRight(nextData) - lineRight(currentData)) * mPositionOffset;
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        if (mColors != null && !mColors.isEmpty()) {
            // With three colours, page 4 uses colour 4%3=1.
            mPaint.setColor(mColors.get(current % mColors.size()));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only scroll events move the bar, so before the first one it sits under title 0.
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }
}

// Part of the stand-in for the GuideView library (com.blog.www.guideview), which no registry here
// serves: the dimmed layer with the clear highlight and the components placed round it.
package com.blog.www.guideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ViewConstructor")
class MaskView extends ViewGroup {

    private final GuideBuilder mConfig;
    private final RectF mTargetRect;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    MaskView(Context context, GuideBuilder config, RectF targetRect) {
        super(context);
        mConfig = config;
        mTargetRect = targetRect;
        mPaint.setColor(Color.argb(config.mAlpha, 0, 0, 0));
        setWillNotDraw(false);
        setClickable(!config.mOutsideTouchable);
    }

    void addComponent(Component component, View view) {
        view.setTag(component);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !mConfig.mOutsideTouchable && super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    /** Each component sits on its anchor side of the highlight, lined up as its fit says, then moved by its dp offsets. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float density = getResources().getDisplayMetrics().density;
        RectF rect = mTargetRect;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Component component = (Component) child.getTag();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float x;
            float y;
            switch (component.getAnchor()) {
                case Component.ANCHOR_TOP:
                    x = fit(component.getFitPosition(), rect.left, rect.right, w);
                    y = rect.top - h;
                    break;
                case Component.ANCHOR_BOTTOM:
                    x = fit(component.getFitPosition(), rect.left, rect.right, w);
                    y = rect.bottom;
                    break;
                default:
                    // Left and right anchors are centred on the highlight here, instead of being
                    // placed beside the target as the GuideView library does.
                    x = rect.centerX() - w / 2f;
                    y = rect.centerY() - h / 2f;
                    break;
            }
            int left = (int) (x + component.getXOffset() * density);
            int top = (int) (y + component.getYOffset() * density);
            child.layout(left, top, left + w, top + h);
        }
    }

    private static float fit(int fitPosition, float start, float end, int size) {
        if (fitPosition == Component.FIT_CENTER) {
            return (start + end - size) / 2f;
        }
        // Every fit other than centre lines up with the start edge here; the library's end fit
        // lines up with the target's end edge instead.
        return start;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!mConfig.mOverlayTarget) {
            if (mConfig.mGraphStyle == Component.CIRCLE) {
                float radius = Math.max(mTargetRect.width(), mTargetRect.height()) / 2f;
                mPath.addCircle(mTargetRect.centerX(), mTargetRect.centerY(), radius, Path.Direction.CW);
            } else {
                mPath.addRoundRect(mTargetRect, mConfig.mCorner, mConfig.mCorner, Path.Direction.CW);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }
}

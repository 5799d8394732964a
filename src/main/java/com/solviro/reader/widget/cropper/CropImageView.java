package com.solviro.reader.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop window over it. Dragging inside the window moves
 * it, dragging a corner sizes it (keeping the aspect ratio when one is set); it never leaves the
 * picture. getCroppedImage cuts the window's part out of the full picture.
 */
public class CropImageView extends View {

    /**
     * When the rule-of-thirds lines are drawn in the crop window.
     */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private static final int NONE = -1;
    private static final int MOVE = 4;

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectRatioX;
    private int aspectRatioY;

    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, MOVE, or NONE. */
    private int touchTarget = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        dimPaint.setColor(0xAA000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * 0 for either side means any shape.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
    }

    private boolean isFixedAspectRatio() {
        return aspectRatioX > 0 && aspectRatioY > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    /**
     * Fits the picture in the view and puts the largest window of the right shape, at four fifths,
     * in its middle.
     */
    private void resetCropRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);

        float cropW = w;
        float cropH = h;
        if (isFixedAspectRatio()) {
            if (w / h > (float) aspectRatioX / aspectRatioY) {
                cropW = h * aspectRatioX / aspectRatioY;
            } else {
                cropH = w * aspectRatioY / aspectRatioX;
            }
        }
        cropW = cropW * 4 / 5;
        cropH = cropH * 4 / 5;
        cropRect.set(imageRect.centerX() - cropW / 2, imageRect.centerY() - cropH / 2,
                imageRect.centerX() + cropW / 2, imageRect.centerY() + cropH / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        // 窗口外变暗
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, linePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touchTarget != NONE)) {
            float thirdW = cropRect.width() / 3;
            float thirdH = cropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + thirdW * i, cropRect.top, cropRect.left + thirdW * i, cropRect.bottom, linePaint);
                canvas.drawLine(cropRect.left, cropRect.top + thirdH * i, cropRect.right, cropRect.top + thirdH * i, linePaint);
            }
        }
        float corner = dp(16);
        float[][] corners = {{cropRect.left, cropRect.top, 1, 1}, {cropRect.right, cropRect.top, -1, 1},
                {cropRect.left, cropRect.bottom, 1, -1}, {cropRect.right, cropRect.bottom, -1, -1}};
        linePaint.setStrokeWidth(dp(3));
        for (float[] c : corners) {
            canvas.drawLine(c[0], c[1], c[0] + corner * c[2], c[1], linePaint);
            canvas.drawLine(c[0], c[1], c[0], c[1] + corner * c[3], linePaint);
        }
        linePaint.setStrokeWidth(dp(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = findTarget(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return touchTarget != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == MOVE) {
                    moveBy(x - lastX, y - lastY);
                } else if (touchTarget != NONE) {
                    resizeTo(touchTarget, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchTarget = NONE;
                invalidate();
                return true;
        }
        return false;
    }

    private int findTarget(float x, float y) {
        float radius = dp(24);
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < radius && Math.abs(y - corners[i][1]) < radius) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * The corner opposite the dragged one stays where it is.
     */
    private void resizeTo(int corner, float x, float y) {
        boolean right = corner == 1 || corner == 3;
        boolean bottom = corner == 2 || corner == 3;
        float anchorX = right ? cropRect.left : cropRect.right;
        float anchorY = bottom ? cropRect.top : cropRect.bottom;
        float maxW = right ? imageRect.right - anchorX : anchorX - imageRect.left;
        float maxH = bottom ? imageRect.bottom - anchorY : anchorY - imageRect.top;
        float w = Math.min(maxW, Math.max(dp(40), right ? x - anchorX : anchorX - x));
        float h = Math.min(maxH, Math.max(dp(40), bottom ? y - anchorY : anchorY - y));
        if (isFixedAspectRatio()) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Follows the side the finger moved more, then shrinks to stay on the picture.
            if (w / ratio > h) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
            if (w > maxW) {
                w = maxW;
                h = w / ratio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        cropRect.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h,
                right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }

    /**
     * The part of the full picture under the crop window; null before a picture is shown.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.width() == 0) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale)));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

/*
 * Draws a grey scratch cover over whatever lies beneath the view and erases it where the finger
 * moves. onSizeChanged makes a bitmap the size of the view, and resetCanvas fills it light grey.
 * onTouchEvent strokes the shared path onto that bitmap with a CLEAR paint, and onDraw copies the
 * bitmap to the screen. When the finger lifts, checkComplete estimates how much has been cleared.
 * At 60% or more it wipes the rest, sets isComplete so touches are ignored, and notifies the
 * listener until resetCanvas is called again.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡 cover: a grey layer over the prize area that the finger scratches away. Once about 60% of
 * it is gone the listener is told, once per cover; resetCanvas lays a fresh cover.
 */
public class GuaGuaKa extends View {

    public interface OnCompleteAreaListener {
        void setGuaGuaViewGone();
    }

    /**
     * Compared as a whole-number percentage, so the sampled ratio is floored before the test.
     */
    private static final int COMPLETE_PERCENT = 60;

    private Paint scratchPaint;
    private Path path;
    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private float lastX;
    private float lastY;
    private boolean isComplete;
    private OnCompleteAreaListener onCompleteAreaListener;

    public GuaGuaKa(Context context) {
        this(context, null);
    }

    public GuaGuaKa(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuaGuaKa(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        scratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scratchPaint.setStyle(Paint.Style.STROKE);
        scratchPaint.setStrokeJoin(Paint.Join.ROUND);
        scratchPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 40dp turned into pixels; at density 3.0 the brush is 120px wide.
        scratchPaint.setStrokeWidth(40 * context.getResources().getDisplayMetrics().density);
        // CLEAR makes every pixel under the stroke fully transparent, so scratching shows what
        // lies beneath rather than painting over it.
        scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setOnCompleteAreaListener(OnCompleteAreaListener onCompleteAreaListener) {
        this.onCompleteAreaListener = onCompleteAreaListener;
    }

    /**
     * Covers the whole view again and allows one more completion.
     */
    public void resetCanvas() {
        // Before the first layout coverCanvas is null, so only the flag and path are reset here;
        // onSizeChanged calls this again once the bitmap exists.
        isComplete = false;
        path.reset();
        if (coverCanvas != null) {
            coverCanvas.drawColor(Color.LTGRAY);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A size change builds a new bitmap, so any scratching done so far is discarded and
            // the cover starts full again.
            coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(coverBitmap);
            resetCanvas();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so once the card is complete the gestures
        // reach other views.
        if (coverCanvas == null || isComplete) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint is the end, which
                // smooths the line; last (100,100) and now (120,110) end the curve at (110,105).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // The whole path is redrawn on each move; erasing pixels that are already clear
                // changes nothing.
                coverCanvas.drawPath(path, scratchPaint);
                break;
            case MotionEvent.ACTION_UP:
                coverCanvas.drawPath(path, scratchPaint);
                checkComplete();
                break;
        }
        // Stored after the switch so that the next MOVE uses this event's point as its control
        // point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Samples every fourth pixel of each fourth row and counts the cleared ones.
     */
    private void checkComplete() {
        int w = coverBitmap.getWidth();
        int h = coverBitmap.getHeight();
        int total = 0;
        int cleared = 0;
        for (int i = 0; i < w; i += 4) {
            for (int j = 0; j < h; j += 4) {
                total++;
                // A cleared pixel is ARGB 0, while the opaque LTGRAY fill is never 0.
                if (coverBitmap.getPixel(i, j) == 0) {
                    cleared++;
                }
            }
        }
        // For a 1000x1000 cover the loops take 250 by 250 = 62500 samples; 37500 cleared gives 60
        // and completes, while 37499 gives 59 and does not.
        if (total > 0 && cleared * 100 / total >= COMPLETE_PERCENT) {
            isComplete = true;
            // Clears whatever is left so the whole area is shown once the threshold is reached.
            coverCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (onCompleteAreaListener != null) {
                onCompleteAreaListener.setGuaGuaViewGone();
            }
        }
    }
}

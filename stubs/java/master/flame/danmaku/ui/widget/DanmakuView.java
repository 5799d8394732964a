// Stands in for DanmakuView of DanmakuFlameMaster (master.flame.danmaku), in the fork the app was
// built with, which no registry here serves: a view that holds the barrage items added to it and
// draws each, at its time on the view's clock, as text moving across (or fixed at the top), line
// by line, within the limits its DanmakuContext sets.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private DanmakuContext mContext;
    private DrawHandler.Callback mCallback;
    private OnDanmakuClickListener mOnDanmakuClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer mTimer = new DanmakuTimer();

    // Items waiting for their time, in time order, and items on screen with their line.
    private final List<BaseDanmaku> mPending = new ArrayList<>();
    private final List<Shown> mShown = new ArrayList<>();
    private float mLineHeight;

    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mDanmakuVisible = true;
    private boolean mFinishedReported = true;
    private long mTimeBase;
    private long mStoppedTime;

    private boolean mShowFps;
    private boolean mDrawingCache;
    private long mFpsSince;
    private int mFrames;
    private int mFps;
    private final Paint mFpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTouchOnItem;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mOnDanmakuClickListener = listener;
    }

    /** Takes the parser's items; prepared() follows from the main loop. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Here the parser's items are read at once on the calling thread, and prepared() follows
        // on the main loop's next turn even if the view has no size yet. DanmakuFlameMaster
        // instead parses on its DrawHandler and retries until the view is ready.
        mContext = config;
        parser.setConfig(config);
        for (BaseDanmaku danmaku : parser.getDanmakus().getItems()) {
            addDanmaku(danmaku);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void showFPS(boolean show) {
        mShowFps = show;
        mFpsPaint.setColor(Color.RED);
        mFpsPaint.setTextSize(getResources().getDisplayMetrics().density * 14);
    }

    /** Each item is drawn once into a bitmap and the bitmap drawn from then on. */
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCache = enable;
    }

    /** Starts the clock at 0. */
    public void start() {
        if (!mPrepared) {
            return;
        }
        mStarted = true;
        mPaused = false;
        mTimeBase = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mStoppedTime = getCurrentTime();
            mPaused = true;
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mTimeBase = SystemClock.uptimeMillis() - mStoppedTime;
            mPaused = false;
            postInvalidateOnAnimation();
        }
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        removeAllDanmakus(true);
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        mStoppedTime = 0;
    }

    public void show() {
        mDanmakuVisible = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Items keep their time but are not drawn until show(). */
    public void hide() {
        mDanmakuVisible = false;
        invalidate();
    }

    @Override
    public boolean isShown() {
        return mDanmakuVisible && super.isShown();
    }

    /** The view's clock in ms: 0 until start, held while paused. */
    public long getCurrentTime() {
        if (!mStarted || mPaused) {
            return mStoppedTime;
        }
        return SystemClock.uptimeMillis() - mTimeBase;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        if (mContext != null && mContext.duplicateMergingEnabled && isDuplicate(item)) {
            return;
        }
        int i = mPending.size();
        while (i > 0 && mPending.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        mPending.add(i, item);
        mFinishedReported = false;
        if (mStarted && !mPaused) {
            postInvalidateOnAnimation();
        }
    }

    /** Drops the waiting items, and with true the ones on screen too. */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        mPending.clear();
        if (isClearDanmakusOnScreen) {
            for (Shown shown : mShown) {
                releaseShown(shown);
            }
            mShown.clear();
        }
        invalidate();
    }

    private boolean isDuplicate(BaseDanmaku item) {
        String text = String.valueOf(item.text);
        for (Shown shown : mShown) {
            if (text.equals(String.valueOf(shown.danmaku.text))) {
                return true;
            }
        }
        for (BaseDanmaku pending : mPending) {
            if (text.equals(String.valueOf(pending.text))) {
                return true;
            }
        }
        return false;
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        // Here the clock moves on, and due items go from waiting to shown, only inside onDraw on
        // the main thread, kept going by the invalidate calls below. DanmakuFlameMaster drives
        // both from its DrawHandler.
        super.onDraw(canvas);
        if (!mStarted || mContext == null) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null && !mPaused) {
            mCallback.updateTimer(mTimer);
        }
        Iterator<Shown> it = mShown.iterator();
        while (it.hasNext()) {
            Shown shown = it.next();
            if (now > shown.danmaku.getTime() + shown.danmaku.duration) {
                releaseShown(shown);
                it.remove();
            }
        }
        while (!mPending.isEmpty() && mPending.get(0).getTime() <= now) {
            BaseDanmaku danmaku = mPending.remove(0);
            if (now <= danmaku.getTime() + danmaku.duration) {
                place(danmaku, now);
            }
        }
        if (mDanmakuVisible) {
            for (Shown shown : mShown) {
                drawShown(canvas, shown, now);
            }
        }
        if (mShowFps) {
            drawFps(canvas);
        }
        if (mPending.isEmpty() && mShown.isEmpty()) {
            if (!mFinishedReported) {
                mFinishedReported = true;
                if (mCallback != null) {
                    mCallback.drawingFinished();
                }
            }
        } else if (!mPaused) {
            if (mShown.isEmpty()) {
                postInvalidateDelayed(Math.max(16, Math.min(mPending.get(0).getTime() - now, 1000)));
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void measure(BaseDanmaku danmaku, TextPaint paint) {
        float textSize = danmaku.textSize > 0 ? danmaku.textSize : getResources().getDisplayMetrics().density * 16;
        paint.setTextSize(textSize * mContext.scaleTextSize);
        paint.setColor(danmaku.textColor);
        if (mContext.danmakuStyle == DanmakuContext.DANMAKU_STYLE_SHADOW && danmaku.textShadowColor != 0) {
            paint.setShadowLayer(mContext.shadowRadius, 0, 0, danmaku.textShadowColor);
        }
        if (mContext.cacheStuffer.getProxy() != null) {
            mContext.cacheStuffer.getProxy().prepareDrawing(danmaku, false);
        }
        mContext.cacheStuffer.measure(danmaku, paint, false);
        danmaku.paintWidth += 2 * danmaku.padding;
        danmaku.paintHeight += 2 * danmaku.padding;
    }

    /** Puts a due item on the first line where it hits nothing; with no such line it is left out where overlapping is prevented. */
    private void place(BaseDanmaku danmaku, long now) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        measure(danmaku, paint);
        mLineHeight = Math.max(mLineHeight, danmaku.paintHeight);
        int type = danmaku.getType();
        int lines = mLineHeight > 0 ? (int) (getHeight() / mLineHeight) : 1;
        Integer maxLines = mContext.maximumLines.get(type);
        if (maxLines != null && maxLines > 0) {
            lines = Math.min(lines, maxLines);
        }
        lines = Math.max(lines, 1);
        int line = -1;
        int fallback = 0;
        float fallbackRight = Float.MAX_VALUE;
        for (int i = 0; i < lines && line < 0; i++) {
            Shown last = lastOnLine(type, i);
            if (last == null || !willHit(last.danmaku, danmaku, now)) {
                line = i;
            } else if (type == BaseDanmaku.TYPE_SCROLL_RL) {
                float right = scrollX(last.danmaku, now) + last.danmaku.paintWidth;
                if (right < fallbackRight) {
                    fallbackRight = right;
                    fallback = i;
                }
            }
        }
        if (line < 0) {
            Boolean prevent = mContext.overlappingPrevented.get(type);
            if (prevent != null && prevent) {
                if (mContext.cacheStuffer.getProxy() != null) {
                    mContext.cacheStuffer.getProxy().releaseResource(danmaku);
                }
                return;
            }
            line = fallback;
        }
        Shown shown = new Shown(danmaku, line, paint);
        if (mDrawingCache && danmaku.paintWidth >= 1 && danmaku.paintHeight >= 1) {
            shown.cache = Bitmap.createBitmap((int) Math.ceil(danmaku.paintWidth), (int) Math.ceil(danmaku.paintHeight), Bitmap.Config.ARGB_8888);
            mContext.cacheStuffer.drawDanmaku(danmaku, new Canvas(shown.cache), 0, 0, paint);
        }
        mShown.add(shown);
        if (mCallback != null) {
            mCallback.danmakuShown(danmaku);
        }
    }

    private Shown lastOnLine(int type, int line) {
        Shown last = null;
        for (Shown shown : mShown) {
            if (shown.line == line && shown.danmaku.getType() == type
                    && (last == null || shown.danmaku.getTime() >= last.danmaku.getTime())) {
                last = shown;
            }
        }
        return last;
    }

    /** A fixed item takes its line while shown; a scrolling one hits the one before it if it catches it on screen. */
    private boolean willHit(BaseDanmaku last, BaseDanmaku next, long now) {
        if (next.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
            return true;
        }
        long end = Math.min(last.getTime() + last.duration, next.getTime() + next.duration);
        return scrollX(next, now) < scrollX(last, now) + last.paintWidth
                || scrollX(next, end) < scrollX(last, end) + last.paintWidth;
    }

    private float scrollX(BaseDanmaku danmaku, long time) {
        float progress = danmaku.duration <= 0 ? 1 : (float) (time - danmaku.getTime()) / danmaku.duration;
        return getWidth() - (getWidth() + danmaku.paintWidth) * progress;
    }

    private float shownX(Shown shown, long now) {
        if (shown.danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
            return scrollX(shown.danmaku, now);
        }
        return (getWidth() - shown.danmaku.paintWidth) / 2;
    }

    private void drawShown(Canvas canvas, Shown shown, long now) {
        float x = shownX(shown, now);
        float y = shown.line * mLineHeight;
        if (shown.cache != null) {
            canvas.drawBitmap(shown.cache, x, y, null);
        } else {
            mContext.cacheStuffer.drawDanmaku(shown.danmaku, canvas, x, y, shown.paint);
        }
    }

    private void drawFps(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        mFrames++;
        if (now - mFpsSince >= 1000) {
            mFps = (int) (mFrames * 1000 / Math.max(1, now - mFpsSince));
            mFrames = 0;
            mFpsSince = now;
        }
        canvas.drawText("FPS " + mFps, 10, getHeight() - 10, mFpsPaint);
    }

    private void releaseShown(Shown shown) {
        if (shown.cache != null) {
            shown.cache.recycle();
            shown.cache = null;
        }
        if (mContext != null && mContext.cacheStuffer.getProxy() != null) {
            mContext.cacheStuffer.getProxy().releaseResource(shown.danmaku);
        }
    }

    // ---- taps

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnDanmakuClickListener == null || !mDanmakuVisible) {
            return super.onTouchEvent(event);
        }
        BaseDanmaku hit = findAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchOnItem = hit != null;
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchOnItem && hit != null) {
                    mOnDanmakuClickListener.onDanmakuClick(hit);
                }
                break;
            default:
                break;
        }
        return mTouchOnItem || super.onTouchEvent(event);
    }

    /** Of the items under the point, the one that came latest. */
    private BaseDanmaku findAt(float x, float y) {
        long now = getCurrentTime();
        BaseDanmaku latest = null;
        for (Shown shown : mShown) {
            float left = shownX(shown, now);
            float top = shown.line * mLineHeight;
            if (x >= left && x < left + shown.danmaku.paintWidth && y >= top && y < top + shown.danmaku.paintHeight
                    && (latest == null || shown.danmaku.getTime() >= latest.getTime())) {
                latest = shown.danmaku;
            }
        }
        return latest;
    }

    private static final class Shown {
        final BaseDanmaku danmaku;
        final int line;
        final TextPaint paint;
        Bitmap cache;

        Shown(BaseDanmaku danmaku, int line, TextPaint paint) {
            this.danmaku = danmaku;
            this.line = line;
            this.paint = paint;
        }
    }
}

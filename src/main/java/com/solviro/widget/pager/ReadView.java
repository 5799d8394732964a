/*
 * Hosts a ReadViewPager child and turns touch input into page turns. It asks an IReadViewAdapter
 * whether neighbouring pages exist, has it draw page indexes onto views, and asks which animations
 * to use. onTouchEvent handles dragging itself and feeds every event to a GestureDetector, whose
 * tap and fling callbacks turn pages. Pager updates are posted as small runnables that read this
 * view's package-level fields when they run. setAdapter must be called before any touch input, and
 * initFirstPageView after inflation.
 */
package com.solviro.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ReadView extends RelativeLayout implements
        GestureDetector.OnGestureListener {

    /**
     * Set in onFinishInflate and read directly by the ReadView$ runnables.
     */
    ReadViewPager readViewPager;

    protected IReadViewAdapter adapter;

    public static enum Direction {
        LEFT, RIGHT, NONE
    }

    private GestureDetector gestureDetector;

    private Direction direction;

    /**
     * Drag distance in pixels, firstX minus the current raw x, so it is positive while the finger
     * moves left; it is package-private so posted runnables read the latest value.
     */
    int dis;

    /**
     * Turns true once a drag passes 8 pixels and stays true until up or cancel, so small jitters
     * after touch-down do not start a slide.
     */
    private boolean isPageSlideEnabled = false;

    @SuppressWarnings("unused")
    public ReadView(Context context) {
        super(context);
        initGesture(context);
    }

    @SuppressWarnings("unused")
    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    @SuppressWarnings("unused")
    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture(context);
    }

    @SuppressWarnings("unused")
    public void initGesture(Context context) {
        gestureDetector = new GestureDetector(context, this);
        // NONE means no turn has been chosen yet for the current gesture.
        direction = Direction.NONE;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Keeps the last ReadViewPager child found; the layout must contain one, because later
        // code uses the field without checking it.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof ReadViewPager) {
                readViewPager = (ReadViewPager) v;
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // 防止多点触控穿透
        if (event.getPointerCount() > 1) {
            // This return comes before the gesture detector and the release handling, so
            // multi-pointer events change no state.
            return result;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:

                int currentIndex = 0;
                // Any move marks the gesture for handling on release; onSingleTapUp and onFling
                // clear this mark when they take over the turn.
                shouldReset = true;
                // Example: touching down at raw x 500 and moving to 490 gives dis 10, which passes
                // the 8-pixel threshold.
                dis = (int) (firstX - event.getRawX());
                if (Math.abs(dis) > 8) {
                    isPageSlideEnabled = true;
                }

                if (isPageSlideEnabled) {
                    currentIndex = readViewPager.getCurrentIndex();
                    // The direction is fixed once per gesture. If the adapter has no neighbour on
                    // the dragged side, the direction stays NONE and later moves test again,
                    // possibly picking the other side once the finger crosses back over firstX.
                    if (direction == Direction.NONE) {
                        if (event.getRawX() < firstX) {
                            if (adapter.hasNext(currentIndex)) {
                                direction = Direction.RIGHT;

                                int index = readViewPager.getCurrentIndex();
                                // The next page is drawn onto the unused view before sliding
                                // starts; the top/bottom switch happens only when the current item
                                // is 0.
                                if (readViewPager.getCurrentItem() == 0) {
                                    readViewPager.switchBottomViewTop();
                                }
                                adapter.drawOnView(readViewPager.getUnUseView(),
                                        index + 1);
                            }
                        } else {
                            if (adapter.hasPrev(currentIndex)) {
                                direction = Direction.LEFT;
                                int index = readViewPager.getCurrentIndex();
                                if (readViewPager.getCurrentItem() == 0) {
                                    adapter.drawOnView(readViewPager.getUnUseView(),
                                            index - 1);
                                } else {

                                    View cur = readViewPager.getChildView_1();
                                    View next = readViewPager.getChildView_0();

                                    // When next-animation mode is off, the two children are placed
                                    // by hand before the switch: next fully left of x 0 and cur at
                                    // x 0.
                                    if (!adapter.showNextAnimation()) {
                                        next.layout(-next.getWidth(),
                                                next.getTop(), 0, next.getBottom());
                                        cur.layout(0, cur.getTop(),
                                                cur.getWidth(), cur.getBottom());
                                    }

                                    readViewPager.switchTopViewBottom();
                                    adapter.drawOnView(readViewPager.getUnUseView(),
                                            index - 1);
                                }
                            }
                        }
                    }
                    if (adapter.showCurAnimation()) {
                        if (direction == Direction.RIGHT) {
                            // During a forward drag, moving back past the start makes dis
                            // negative; for example, firstX 500 and raw x 520 give -20, which is
                            // clamped to 0.
                            if (dis < 0) {
                                dis = 0;
                            }

                            // Position updates are posted only in current-animation mode.
                            readViewPager.post(new ReadView$1(this, event));

                        } else if (direction == Direction.LEFT) {
                            readViewPager.post(new ReadView$2(this, event));

                        }
                    }


                }
                break;
        }
        // The detector sees the event after the drag logic, so on ACTION_UP onSingleTapUp or
        // onFling run and clear shouldReset before the check below.
        result = gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {

            // Only a drag that no tap or fling took over reaches here; it posts ReadView$3 for
            // LEFT or ReadView$4 for RIGHT.
            if (shouldReset) {
                if (direction == Direction.LEFT) {
                    readViewPager.post(new ReadView$3(this));
                } else if (direction == Direction.RIGHT) {
                    readViewPager.post(new ReadView$4(this));
                }

            }
            // Reset on every up or cancel so the next gesture chooses its direction afresh.
            direction = Direction.NONE;

            isPageSlideEnabled = false;
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector report ACTION_DOWN as handled, so this view keeps
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        shouldReset = false;
        // 处理翻页
        if (e.getX() < getWidth() / 3) {
            showPage(false, adapter.showCurAnimation(), adapter.showNextAnimation());
        } else if (e.getX() > (getWidth() * 2 / 3)) {
            showPage(true, adapter.showCurAnimation(), adapter.showNextAnimation());
        } else {
            adapter.middleTap();
            readViewPager.resetPosition(true, adapter.showNextAnimation());
        }
        return true;
    }


    /**
     * 翻页
     *
     * @param isNext 下一页或者上一页
     */
    public void showPage(boolean isNext, final boolean showCurAnimation, final boolean showNextAnimation) {

        // Starts from the pager's current index.
        int index = readViewPager.getCurrentIndex();
        showPage(index, isNext, showCurAnimation, showNextAnimation);
    }

    public void showPage(int index, boolean isNext, final boolean showCurAnimation, final boolean showNextAnimation) {
        showPage(index, isNext, false, showCurAnimation, showNextAnimation);
    }

    public void showPage(int index, boolean isNext, boolean switchBgImage, final boolean showCurAnimation, final boolean showNextAnimation) {

        // Nothing happens when the adapter reports no neighbour. Otherwise the neighbour page is
        // drawn on the unused view first, and the turn is posted, so it runs after that drawing
        // call.
        if (isNext) {
            if (adapter.hasNext(index)) {
                if (readViewPager.getCurrentItem() == 0) {
                    readViewPager.switchBottomViewTop();
                }
                adapter.drawOnView(readViewPager.getUnUseView(),
                        index + 1, switchBgImage);

                readViewPager.post(new ReadView$5(this, showCurAnimation, showNextAnimation, index));

            }
        } else {
            if (adapter.hasPrev(index)) {

                // A backward turn switches only when the current item is not 0, the reverse of the
                // forward case.
                if (readViewPager.getCurrentItem() != 0) {
                    readViewPager.switchTopViewBottom();
                }
                adapter.drawOnView(readViewPager.getUnUseView(),
                        index - 1, switchBgImage);

                readViewPager.post(new ReadView$6(this, showCurAnimation, showNextAnimation, index));

            }
        }
    }

    /**
     * Set by every move and cleared by tap or fling, so the release handling in onTouchEvent does
     * not act on a gesture the detector already turned.
     */
    private boolean shouldReset;

    /**
     * Raw screen x of the last ACTION_DOWN, the origin from which dis is measured.
     */
    private float firstX;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Page index read at the start of onFling.
     */
    int index;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        shouldReset = false;


        // A fling that ends left of where it started counts as a forward turn, the same sense as
        // Direction.RIGHT while dragging.
        boolean right = e2.getRawX() < e1.getRawX();
        index = readViewPager.getCurrentIndex();

        if (right) {
            if (adapter.hasNext(index)) {
                readViewPager.post(new ReadView$7(this));
            }
        } else {
            if (adapter.hasPrev(index)) {
                readViewPager.post(new ReadView$8(this));
            }
        }
        return true;
    }

    public IReadViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IReadViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void initFirstPageView(int index) {
        // 需要使用readViewPager对象，所以放在ReadView的onFinishInflate后执行
        View v = readViewPager.getCurrentView();
        // Draws the page straight onto the current view and reports it as shown, with no posted
        // runnable.
        adapter.drawOnView(v, index);
        adapter.pageShownAtIndex(index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout pass puts the unused view one width to the left of x 0; for a width of 1080
        // it spans -1080 to 0.
        View next = readViewPager.getUnUseView();
        next.layout(-next.getWidth(), next.getTop(), 0, next.getBottom());
    }


    /**
     * hasPrev and hasNext gate every turn, drawOnView renders a page index onto a child view, and
     * pageShownAtIndex receives the new index after a turn. The animation flags choose how a turn
     * is shown, and isSlideNextView is passed as the last argument to setPos.
     */
    public interface IReadViewAdapter {

        boolean hasPrev(int index);

        boolean hasNext(int index);

        void drawOnView(View v, int index);

        void drawOnView(View v, int index, boolean switchBgImage);

        void middleTap();

        boolean showCurAnimation();

        boolean showNextAnimation();

        boolean isSlideNextView();

        void pageShownAtIndex(int index);

    }

}

// Stands in for VirtualLayoutManager of vlayout (com.alibaba.android.vlayout), which no registry
// here serves: lays out a DelegateAdapter's sub-adapters one after another on a GridLayoutManager,
// each block as its LayoutHelper says (rows, a grid of columns, margins, dividers, a sticky row).
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class VirtualLayoutManager extends GridLayoutManager {

    private DelegateAdapter mDelegate;
    private final BlockDecoration mDecoration = new BlockDecoration();
    private final StickyTouchListener mStickyTouch = new StickyTouchListener();

    // A drawn copy of the sticky row, shown over the top of the list once the row is scrolled past.
    private RecyclerView.ViewHolder mStickyHolder;
    private int mStickyPosition = RecyclerView.NO_POSITION;
    private boolean mStickyShown;

    public VirtualLayoutManager(Context context) {
        super(context, 1);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getBlockSpanSize(position);
            }
        });
    }

    void setDelegateAdapter(DelegateAdapter delegate) {
        mDelegate = delegate;
    }

    /** The grid is as fine as all blocks' column counts need. */
    void onLayoutHelpersChanged() {
        int spanCount = 1;
        for (int i = 0; i < mDelegate.getEntryCount(); i++) {
            int n = helperSpan(mDelegate.getEntryHelper(i));
            spanCount = spanCount / gcd(spanCount, n) * n;
        }
        if (spanCount != getSpanCount()) {
            setSpanCount(spanCount);
        }
        mStickyHolder = null;
    }

    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    private static int helperSpan(LayoutHelper helper) {
        return helper == null ? 1 : helper.getSpanCount();
    }

    /** A block's item takes its column's share; the last item of a row fills the row, so the next block starts on a new one. */
    private int getBlockSpanSize(int position) {
        int total = getSpanCount();
        int index = mDelegate == null ? -1 : mDelegate.findEntryIndex(position);
        if (index < 0) {
            return total;
        }
        int n = helperSpan(mDelegate.getEntryHelper(index));
        int local = position - mDelegate.getEntryStart(index);
        int column = local % n;
        if (local == mDelegate.getEntryItemCount(index) - 1) {
            return total - column * (total / n);
        }
        return total / n;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(mDecoration);
        view.addOnItemTouchListener(mStickyTouch);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(mDecoration);
        view.removeOnItemTouchListener(mStickyTouch);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Data may have changed: the sticky copy is bound again when next drawn.
        mStickyHolder = null;
    }

    /** Margins round each block and dividers between its rows, as the helpers say. */
    private final class BlockDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
            int position = parent.getChildAdapterPosition(view);
            int index = mDelegate == null || position < 0 ? -1 : mDelegate.findEntryIndex(position);
            if (index < 0) {
                return;
            }
            LayoutHelper helper = mDelegate.getEntryHelper(index);
            if (helper == null) {
                return;
            }
            int n = helper.getSpanCount();
            int local = position - mDelegate.getEntryStart(index);
            int count = mDelegate.getEntryItemCount(index);
            int column = local % n;
            int marginLeft = helper.mMarginLeft;
            int marginRight = helper.mMarginRight;
            // Equal columns between the two margins.
            outRect.left = marginLeft - column * (marginLeft + marginRight) / n;
            outRect.right = (column + 1) * (marginLeft + marginRight) / n - marginLeft;
            if (local == count - 1 && column < n - 1) {
                // The last item fills its row; give the spare width back as space.
                int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                outRect.right += width * (n - 1 - column) / n;
            }
            boolean lastRow = local / n == (count - 1) / n;
            outRect.bottom = lastRow ? helper.mMarginBottom : helper.getDividerHeight();
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            mStickyShown = false;
            int position = findStickyPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            View real = findViewByPosition(position);
            boolean scrolledPast = findFirstVisibleItemPosition() > position || (real != null && getDecoratedTop(real) < 0);
            if (!scrolledPast) {
                return;
            }
            if (mStickyHolder == null || mStickyPosition != position) {
                mStickyHolder = mDelegate.createViewHolder(parent, mDelegate.getItemViewType(position));
                mDelegate.bindViewHolder(mStickyHolder, position);
                mStickyPosition = position;
                layoutSticky(parent);
            }
            mStickyHolder.itemView.draw(c);
            mStickyShown = true;
        }
    }

    private int findStickyPosition() {
        if (mDelegate == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < mDelegate.getEntryCount(); i++) {
            LayoutHelper helper = mDelegate.getEntryHelper(i);
            if (helper != null && helper.isSticky() && mDelegate.getEntryItemCount(i) > 0) {
                return mDelegate.getEntryStart(i);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void layoutSticky(RecyclerView parent) {
        View view = mStickyHolder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Taps on the drawn sticky copy go to the clickable view under the finger. */
    private final class StickyTouchListener implements RecyclerView.OnItemTouchListener {

        private boolean mPressed;

        // A gesture that starts on the copy is kept from the list; RecyclerView asks here for each event.
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mPressed = mStickyShown && mStickyHolder != null && e.getY() < mStickyHolder.itemView.getHeight();
            }
            if (!mPressed) {
                return false;
            }
            onTouchEvent(rv, e);
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP && mPressed && mStickyHolder != null) {
                View target = findClickable(mStickyHolder.itemView, e.getX(), e.getY());
                if (target != null) {
                    target.performClick();
                }
                rv.invalidate();
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mPressed = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private View findClickable(View view, float x, float y) {
            if (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()
                    || view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View found = findClickable(group.getChildAt(i), x - view.getLeft(), y - view.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
            return view.isClickable() ? view : null;
        }
    }
}

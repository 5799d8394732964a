package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports how far its content has scrolled, in px from the top of the first row.
 */
public class ObservableListView extends ListView implements AbsListView.OnScrollListener {
    private OnScrollChangedListener onScrollChangedListener;
    /** Heights of the rows seen so far, to add up the rows scrolled past. */
    private SparseIntArray rowHeights = new SparseIntArray();

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableListView scrollView, int y);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollChangedListener == null || getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            rowHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
        }
        View first = getChildAt(0);
        int y = -first.getTop();
        for (int i = 0; i < firstVisibleItem; i++) {
            y += rowHeights.get(i) + getDividerHeight();
        }
        onScrollChangedListener.onScrollChanged(this, y);
    }
}

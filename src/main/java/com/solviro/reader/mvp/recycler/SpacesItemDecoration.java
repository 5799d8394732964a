/*
 * Sets the gaps around each RecyclerView item from two pixel sizes. The item's column in a
 * GridLayoutManager decides how the horizontal gap is split, and its row decides where the
 * vertical gap goes.
 */
package com.solviro.reader.mvp.recycler;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表item之间的间距（px）。In a grid each column gets an equal share of the horizontal space;
 * includeEdge also puts the spaces on the outer edges and above the first row.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;
    private int topBottom;
    private boolean includeEdge;

    public SpacesItemDecoration(int leftRight, int topBottom, boolean includeEdge) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Any other layout manager counts as one column, so column is always 0.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and leftRight 30: left/right are 30/10, 20/20 and 10/30,
            // each adding up to 40, so the three cells keep the same width.
            outRect.left = leftRight - column * leftRight / spanCount;
            outRect.right = (column + 1) * leftRight / spanCount;
            if (position < spanCount) {
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0, each adding up to 20,
            // with nothing on the outer edges.
            outRect.left = column * leftRight / spanCount;
            outRect.right = leftRight - (column + 1) * leftRight / spanCount;
            // Only rows after the first get a top gap, so the vertical spacing sits between rows.
            if (position >= spanCount) {
                outRect.top = topBottom;
            }
        }
    }
}

/*
 * Item decoration for a grid RecyclerView that reads the left inset of an item's image container
 * once and derives a spacing value from that inset and the column count.
 */
package com.solviro.reader.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solviro.reader.R;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int edge = 0;

    public GridSpacingItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Column comes from the adapter position modulo the span count; for example, position 7
        // with 3 spans is column 1.
        int column = parent.getChildAdapterPosition(view) % spanCount;

        // The inset stays 0 until an item with an img_container has been laid out at a positive
        // left, and after that it is cached.
        if (edge <= 0) {
            View imgContainer = view.findViewById(R.id.img_container);
            if (imgContainer != null) {
                edge = imgContainer.getLeft();
                System.out.println("--->edge=" + edge);
            }
        }
        // Integer arithmetic is used, so with 3 spans and an edge of 30 this gives 180 / 4 = 45.
        spacing = 2 * spanCount * edge / (spanCount + 1);
        System.out.println("--->spacing=" + spacing);

        if (column == spanCount - 1) {
        }
    }
}

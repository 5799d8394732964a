package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 书架列表。In the grid form each row is a BookGridItemView, which reports taps on its cells to
 * this list's item listeners with the book's index.
 */
public class ShelfListView extends ListView {

    public ShelfListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

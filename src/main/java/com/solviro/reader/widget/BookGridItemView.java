package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of the shelf grid; each child is a book cell. A tap or long press on a cell goes to the
 * ShelfListView's item listeners with the book's index: row position times the cells per row plus
 * the cell's place in the row.
 */
public class BookGridItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private ShelfListView listener;

    public BookGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenter(ShelfListView listener) {
        this.listener = listener;
    }

    private int getBookIndex(View cell) {
        return listener.getPositionForView(this) * getChildCount() + indexOfChild(cell);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && listener.getOnItemClickListener() != null) {
            int index = getBookIndex(v);
            listener.getOnItemClickListener().onItemClick(listener, v, index, index);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null && listener.getOnItemLongClickListener() != null) {
            int index = getBookIndex(v);
            return listener.getOnItemLongClickListener().onItemLongClick(listener, v, index, index);
        }
        return false;
    }
}

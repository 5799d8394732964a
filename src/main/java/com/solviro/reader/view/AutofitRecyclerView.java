package com.solviro.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of a shelf row; the caller gives it a grid with one column per book.
 */
public class AutofitRecyclerView extends RecyclerView {

    public AutofitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

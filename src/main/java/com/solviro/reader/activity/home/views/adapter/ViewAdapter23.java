/*
 * Configures the parent grid section with three books to a row and the horizontal book item
 * layout, and tags every position as view type 23.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

/**
 * 每行三本，带封面和书名
 */
public class ViewAdapter23 extends ViewAdapter22 {

    public ViewAdapter23(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        super(context, shelf, onShelfViewClickListener, 3, R.layout.home_list_book_item_h);
    }

    @Override
    public int getItemViewType(int position) {
        return 23;
    }
}

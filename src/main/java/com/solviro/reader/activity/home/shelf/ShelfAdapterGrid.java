/*
 * Packs the shelf's books three to a row: getCount reports rows rather than books, and getView
 * fills each row's book cells from consecutive book indexes. It reuses the parent adapter's
 * setViewCache and setView for each cell. The row layout must inflate to a BookGridItemView whose
 * children are all RelativeLayout cells, and the parent must be a ShelfListView, or the casts
 * fail.
 */
package com.solviro.reader.activity.home.shelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.widget.BookGridItemView;
import com.solviro.reader.widget.ShelfListView;

import java.util.List;

/**
 * 3列适配器
 *
 */
@SuppressLint("InflateParams")
public class ShelfAdapterGrid extends ShelfAdapterList {

    private static final int COL_NUMBER = 3;

    public ShelfAdapterGrid(Context context, int resourceId, List<Book> objects) {
        super(context, resourceId, objects);
    }

    @Override
    public int getCount() {
        // 即将显示的Item数量 = 正常Item数量 / N，余数部分再加1
        int count = super.getCount() / COL_NUMBER + ((super.getCount() % COL_NUMBER > 0) ? 1 : 0);
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        BookGridItemView bookItemView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            bookItemView = (BookGridItemView) convertView;
            // Click wiring and view caching happen only on fresh inflation; a recycled row keeps
            // the listeners and the ViewCache tags set here on its cells.
            for (int i = 0; i < bookItemView.getChildCount(); i++) {
                RelativeLayout childView = (RelativeLayout) bookItemView.getChildAt(i);
                childView.setOnClickListener(bookItemView);
                childView.setOnLongClickListener(bookItemView);
                setViewCache(childView);
            }
            bookItemView.setListenter((ShelfListView)parent);
        }
        else {
            bookItemView = (BookGridItemView) convertView;
        }
        // Row 2, for example, starts at book 6 and fills cells with books 6, 7 and 8.
        int dataIndex = position * COL_NUMBER;
        for (int i = 0; i < bookItemView.getChildCount(); i++) {
            setBookView((RelativeLayout)bookItemView.getChildAt(i), dataIndex++);
        }

        return convertView;
    }

    /**
     * 设定一个Book的View
     */
    private void setBookView(RelativeLayout convertView, int index) {
        // Cells past the last book are made INVISIBLE rather than GONE, so the other cells keep
        // their columns. With 7 books, row 2 shows book 6 and hides its second and third cells.
        if(index >= super.getCount()){
            convertView.setVisibility(View.INVISIBLE);
        }else{
            convertView.setVisibility(View.VISIBLE);
            Book item = getItem(index);
            BaseHomeAdapter.ViewCache viewCache = (BaseHomeAdapter.ViewCache) convertView.getTag();
            setView(viewCache, item);
        }
    }

}

/*
 * Adapter for the left-hand ranking menu: each row shows one BaseShelf's shelfName, and the single
 * checked position is set from outside through setCheckedPosition, which redraws every row.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;

import java.util.List;

/**
 * 排行一级菜单：one row per ranking with its name; the checked row is marked.
 */
public class ListViewAdapterRankListSort extends BaseAdapter {
    private Context context;
    private List<BaseShelf> shelfList;
    /**
     * Starts at 0, so the first row is marked until setCheckedPosition is called; it is never
     * checked against the list size.
     */
    private int checkedPosition;

    public ListViewAdapterRankListSort(Context context, List<BaseShelf> shelfList) {
        this.context = context;
        this.shelfList = shelfList;
    }

    /**
     * Marks the row at position and redraws the list.
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty menu rather than a NullPointerException.
        return shelfList == null ? 0 : shelfList.size();
    }

    @Override
    public BaseShelf getItem(int position) {
        // No null check here: getCount returns 0 for a null list, so the ListView asks for no item
        // then.
        return shelfList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the text and selected state are set again below
        // for every position, so no stale row state remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rank_sort, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_view);
        textView.setText(getItem(position).shelfName);
        // The selected state switches the row's colours (see the layout's selectors).
        textView.setSelected(position == checkedPosition);
        return convertView;
    }
}

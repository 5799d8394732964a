/*
 * Base adapter that takes its count and items from the list it was given and hands each row to the
 * subclass's bindView; ViewHolder caches child lookups per row, so a reused row skips findViewById
 * for ids it has already found.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of T; subclasses build each row in bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // position must lie within the list; nothing here checks it.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);

    /**
     * Looks a row's child views up once and keeps them in the row's tag.
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <V extends View> V get(View view, int id) {
            // The row's tag holds the cache, so a row used with this helper must not keep anything
            // else in its tag.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // An id not in the row stores null and is searched again on every call.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (V) childView;
        }
    }
}

/*
 * A RecyclerView holder that caches child views by id in a SparseArray, so repeated lookups during
 * bindData skip findViewById after the first. The typed getters cast without checking, so asking
 * getTextView for an id that is not a TextView fails with a ClassCastException at the caller.
 */
package com.solviro.reader.mvp.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();
    private View itemView;

    public View getItemView() {
        return itemView;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    private <V extends View> V retrieveView(int viewId) {
        View v = views.get(viewId);
        // An id not found in the row stores null, so it is searched again on every later call.
        if (null == v) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (V) v;
    }

    public View getViewFromId(int viewId) {
        return retrieveView(viewId);
    }

    public TextView getTextView(int viewId) {
        return retrieveView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return retrieveView(viewId);
    }
}

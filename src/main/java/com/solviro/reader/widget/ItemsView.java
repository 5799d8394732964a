/*
 * LinearLayout that, when inflated from XML, collects its visible Button, TextView, LinearLayout
 * and RelativeLayout children into an ordered list and reports their clicks to a listener by
 * index. An adapter can be set, and reloadView passes each collected view with that same index for
 * binding. Children are collected only in onFinishInflate, so views added later, or not visible at
 * that point, are never indexed.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ItemsView extends LinearLayout implements View.OnClickListener {
    /**
     * Order here defines the indices given to the listener and the adapter.
     */
    protected List<View> viewList = new ArrayList<View>();
    private IItemsViewListener listener;
    private IItemAdapter adapter;

    public interface IItemsViewListener {
        void clickItem(int index, View clickedView);
    }

    public interface IItemAdapter {
        void viewAt(View view, int index);
    }

    public ItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemsView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int cnt = getChildCount();

        // An index counts only collected children, so if the child at 0 is hidden, child 1 gets
        // index 0.
        for (int idx = 0; idx < cnt; idx++) {
            View v = getChildAt(idx);
            if (isMyView(v)) {
                viewList.add(v);
                // Each collected child gets this view as its click listener, so its clicks are
                // consumed even while no listener is set.
                v.setOnClickListener(this);
            }
        }
    }

    public boolean isMyView(View v) {
        if ((v instanceof Button || v instanceof LinearLayout || v instanceof TextView || v instanceof RelativeLayout)&& v.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The clicked view is found by identity with a linear scan.
            for (int idx = 0; idx < viewList.size(); idx++) {
                View view = viewList.get(idx);
                if (v == view) {
                    listener.clickItem(idx, view);
                }
            }
        }

    }

    /**
     * 重新加载所有的View
     */
    public void reloadView() {
        // Without an adapter this does nothing.
        if (adapter != null) {
            for (int idx = 0; idx < viewList.size(); idx++) {
                View view = viewList.get(idx);
                adapter.viewAt(view, idx);
            }
        }
    }

    public IItemsViewListener getListener() {
        return listener;
    }

    public void setListener(IItemsViewListener listener) {
        this.listener = listener;
    }

    public IItemAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IItemAdapter adapter) {
        this.adapter = adapter;
    }
}

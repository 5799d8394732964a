/*
 * Shows one clickable "more" footer row in the home list. It stores an integer type, and a tap on
 * the row passes the current value of that type to onRecommendMoreClick. setData only replaces the
 * stored type, so later taps report the new value without any rebinding.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;

/**
 * 首页more
 */

public class ViewAdapter40 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context; //上下文
    /**
     * This is read when the click happens, not when the holder is created, so changes made through
     * setData reach later clicks.
     */
    int type;

    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter40(int type, Context context, OnShelfViewClickListener onShelfViewClickListener) {
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.context = context;
        this.type = type;
    }

    /**
     * Nothing is redrawn here; only what the next click reports changes.
     */
    public void setData(int type){
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the footer layout against the parent with attachToRoot false; the holder's
        // constructor attaches the click behaviour.
        FooterViewHolder footerViewHolder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter40_layout, parent, false));
        return footerViewHolder;
    }

    /**
     * The footer has no per-position content to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row, the footer.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 40;
    }


    class FooterViewHolder extends RecyclerView.ViewHolder{



        public FooterViewHolder(View itemView) {
            super(itemView);
            // The listener is attached once per holder, and each tap calls onRecommendMoreClick
            // only when a listener was supplied.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null){
                        onShelfViewClickListener.onRecommendMoreClick(type);
                    }
                }
            });
        }


    }
}

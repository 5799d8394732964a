/*
 * Adds one fixed row describing the monthly service, whose button starts MonthlyDetailActivity
 * from the adapter's context. Nothing depends on shelf data, so binding does nothing and the click
 * handler is attached once when the row is inflated.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;

/**
 * 包月头部说明：a fixed note on the monthly service with a button that opens the monthly page.
 */
public class ViewAdapter8 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public ViewAdapter8(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_8, parent, false);
        view.findViewById(R.id.layout_open_monthly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context passed to the constructor, not the clicked view's.
                context.startActivity(new Intent(context, MonthlyDetailActivity.class));
            }
        });
        return new ViewHolder8(view);
    }

    /**
     * The row's content is fixed in its layout, so there is nothing per position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 8 keeps this header's holders separate.
        return 8;
    }

    class ViewHolder8 extends RecyclerView.ViewHolder {

        public ViewHolder8(View itemView) {
            super(itemView);
        }
    }
}

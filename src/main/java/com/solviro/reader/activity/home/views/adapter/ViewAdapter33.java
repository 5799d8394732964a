/*
 * Renders a shelf's single header row with the shelf name as title, a "more" area and an optional
 * divider. It keeps only the BaseShelf, not its books, and setData swaps the shelf and rebinds the
 * one row. The more area is visible only when the shelf's recommendType is null, and its click
 * hands the current shelf to the listener's onMoreViewClick.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

public class ViewAdapter33 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    BaseShelf baseShelf;
    /**
     * False unless the four-argument constructor sets it; controls the header divider's
     * visibility.
     */
    private boolean showDivider;
    OnShelfViewClickListener mOnShelfViewClickListener;

    public ViewAdapter33(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        mOnShelfViewClickListener = onShelfViewClickListener;
    }

    public ViewAdapter33(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener, boolean showDivider) {
        this.context = context;
        this.baseShelf = baseShelf;
        mOnShelfViewClickListener = onShelfViewClickListener;
        this.showDivider = showDivider;
    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper with no margins or divider, enough for a single row.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_33, viewGroup, false);
        ViewHolderHeader holder = new ViewHolderHeader(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        ViewHolderHeader holder = (ViewHolderHeader) viewHolder;
        holder.title.setText(baseShelf.shelfName);
        // Only a null recommendType shows the more area; an empty string hides it.
        holder.moreLayout.setVisibility(baseShelf.recommendType == null ? View.VISIBLE : View.GONE);
        // A new listener replaces the previous one on every bind. It reads the baseShelf field at
        // click time, so after setData it opens the new shelf.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to areaDetail
                mOnShelfViewClickListener.onMoreViewClick(baseShelf);
            }
        });
        holder.headerDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the shelf holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView title;
        View moreLayout;
        View headerDivider;

        public ViewHolderHeader(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            moreLayout = view.findViewById(R.id.layout_more);
            headerDivider = view.findViewById(R.id.layout_header_divider);
        }
    }
}

/*
 * Builds one row's notice text on every bind by joining the shelf's notice strings with a wide
 * gap, and selects the TextView so it scrolls. The adapter always reports one item and handles an
 * empty list by setting the row's visibility instead of removing it.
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
import com.solviro.reader.util.BaseShelf;

/**
 * 精选页——滚动通知：the shelf's lotteryList scrolls by in one marquee line; the row is hidden while
 * the list is empty.
 */
public class ViewAdapter9 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The same shelf object that SelectedFragment refills, so each bind reads its current list.
     */
    private BaseShelf baseShelf;

    public ViewAdapter9(Context context, BaseShelf baseShelf) {
        this.context = context;
        this.baseShelf = baseShelf;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView adds the row itself.
        return new ViewHolder9(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_9, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder9 holder9 = (ViewHolder9) holder;
        // Example: entries "A" and "B" give "A", eight spaces, then "B"; a null shelf or null list
        // leaves the text empty.
        StringBuilder notices = new StringBuilder();
        if (baseShelf != null && baseShelf.lotteryList != null) {
            for (String notice : baseShelf.lotteryList) {
                // The gap goes only between entries, never before the first.
                if (notices.length() > 0) {
                    notices.append("        ");
                }
                notices.append(notice);
            }
        }
        // GONE removes the row's space as well, so an empty list leaves no blank strip.
        holder9.itemView.setVisibility(notices.length() > 0 ? View.VISIBLE : View.GONE);
        holder9.noticeView.setText(notices.toString());
        // A marquee only runs while its TextView is selected.
        holder9.noticeView.setSelected(true);
    }

    @Override
    public int getItemCount() {
        // One item even when the list is empty, so the section never needs a count change when
        // notices arrive.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 9;
    }

    class ViewHolder9 extends RecyclerView.ViewHolder {
        TextView noticeView;

        public ViewHolder9(View itemView) {
            super(itemView);
            noticeView = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }
}

/*
 * Shows a list of tag strings in a RecyclerView, one inflated label per string. The adapter keeps
 * the caller's list object itself, so the caller changes that list and then notifies the adapter.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.List;

/**
 * The tags of a curated list, one small label each.
 */
public class SignBookSortsAdapter extends RecyclerView.Adapter<SignBookSortsAdapter.SortHolder> {
    private Context context;
    private List<String> sortList;

    public SignBookSortsAdapter(Context context, List<String> sortList) {
        this.context = context;
        this.sortList = sortList;
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_book_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        holder.sortView.setText(sortList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position and
        // sortList.get is never reached.
        return sortList == null ? 0 : sortList.size();
    }

    static class SortHolder extends RecyclerView.ViewHolder {
        TextView sortView;

        SortHolder(View itemView) {
            super(itemView);
            sortView = (TextView) itemView.findViewById(R.id.tv_sort);
        }
    }
}

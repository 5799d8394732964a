/*
 * Supplies one row for a vlayout DelegateAdapter that shows the shelf name and hides its item view
 * when there is no name. A tap passes a fresh Book carrying only the marker name to
 * onBookViewItemClick, so the receiver must recognise that name rather than expect a real book.
 * setData swaps the shelf and rebinds.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

/**
 * Single-row entry that shows the shelf name and reports a tap as the "ViewAdapter11" marker Book.
 */
public class ViewAdapter11 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    OnShelfViewClickListener listener;
    private BaseShelf itemData;

    public ViewAdapter11(Context context, BaseShelf itemData, OnShelfViewClickListener listener) {
        this.context = context;
        this.itemData = itemData;
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_11, parent, false);
        // The click is reported as a Book named "ViewAdapter11", the marker SelectedFragment
        // opens the last-read book for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener was given, and each tap creates a new Book, so
                // receivers never share one instance.
                if (listener != null){
                    Book book = new Book();
                    book.bookName = "ViewAdapter11";
                    listener.onBookViewItemClick(book);
                }
            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder){
            // Hides the inner item view, not the row: with a null shelf or an empty name the row
            // still counts as one item, but item_view is GONE.
            if (itemData != null && !TextUtils.isEmpty(itemData.shelfName)){
                ((MyViewHolder) holder).ll_item.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvReadHistory.setText(itemData.shelfName);
            }else{
                ((MyViewHolder) holder).ll_item.setVisibility(View.GONE);
            }
        }
    }

    public void setData(BaseShelf itemData){
        this.itemData = itemData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one row, whether or not there is a name to show.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores viewType, so this value does not change which layout is
        // inflated.
        return 11;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private TextView tvReadHistory;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvReadHistory = (TextView)itemView.findViewById(R.id.tv_read_history);
            ll_item = (LinearLayout)itemView.findViewById(R.id.item_view);
        }
    }
}

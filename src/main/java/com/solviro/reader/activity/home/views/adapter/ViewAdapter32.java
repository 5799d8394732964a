/*
 * Adds a one-row header section holding search and classify buttons, with an optional divider
 * under them. Click handlers are wired once when the row is inflated and forward a fixed index to
 * the shared shelf listener, while binding only toggles the divider from the flag given at
 * construction.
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
import com.solviro.reader.util.BaseShelf;

/**
 * 本地添加 搜索-分类布局：two buttons, search (0) and classify (1), reported through
 * onFinishedTopClick.
 */
public class ViewAdapter32 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BaseShelf baseShelf;
    /**
     * Package-private and read at click time, so the listener present when a button is tapped is
     * the one called.
     */
    OnShelfViewClickListener onShelfViewClickListener;
    /**
     * Chosen once in the constructor; setData does not change it.
     */
    private boolean showDivider;

    public ViewAdapter32(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener, boolean showDivider) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.showDivider = showDivider;
    }

    /**
     * notifyDataSetChanged makes the section rebind its single row.
     */
    public void setData(BaseShelf shelf) {
        this.baseShelf = shelf;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_shelf_32, parent, false);
        // A tap while no listener is set does nothing.
        view.findViewById(R.id.layout_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null) {
                    onShelfViewClickListener.onFinishedTopClick(0);
                }
            }
        });
        view.findViewById(R.id.layout_classify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null) {
                    onShelfViewClickListener.onFinishedTopClick(1);
                }
            }
        });
        return new ViewHolder32(view);
    }

    /**
     * Sets the divider to VISIBLE or GONE; GONE also drops its space from the row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder32) holder).dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 32;
    }

    class ViewHolder32 extends RecyclerView.ViewHolder {
        View dividerView;

        public ViewHolder32(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.layout_header_divider);
        }
    }
}

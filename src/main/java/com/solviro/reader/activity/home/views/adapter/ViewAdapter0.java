/*
 * Supplies one header row for a vlayout DelegateAdapter: the shelf name, an optional more button
 * and an optional divider. The more button is shown, and forwards taps as onMoreViewClick with the
 * current shelf, only when the shelf has a more URL and no recommendType. setData swaps the shelf
 * and rebinds.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.solviro.reader.util.StringUtil;

public class ViewAdapter0 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    BaseShelf baseShelf;
    OnShelfViewClickListener mOnShelfViewClickListener;
    /**
     * Defaults to false, so the three-argument constructor hides the divider.
     */
    private boolean showDivider;

    public ViewAdapter0(Context context,BaseShelf baseShelf,OnShelfViewClickListener mOnShelfViewClickListener){
        this.context = context;
        this.baseShelf = baseShelf;
        this.mOnShelfViewClickListener = mOnShelfViewClickListener;
    }

    public ViewAdapter0(Context context,BaseShelf baseShelf,OnShelfViewClickListener mOnShelfViewClickListener,boolean showDivider){
        this.context = context;
        this.baseShelf = baseShelf;
        this.mOnShelfViewClickListener = mOnShelfViewClickListener;
        this.showDivider = showDivider;
    }
    public void setData(BaseShelf shelf){
        this.baseShelf = shelf;
        notifyDataSetChanged();
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHeader(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderHeader header = (ViewHolderHeader) holder;
        header.titleView.setText(baseShelf.shelfName);

        // Both conditions must hold, so a shelf with moreUrl set but a non-empty recommendType
        // still hides the button.
        if (StringUtil.strNotNull(baseShelf.moreUrl) && TextUtils.isEmpty(baseShelf.recommendType)) {
            header.moreView.setVisibility(View.VISIBLE);

            // The listener is called without a null check, so a non-null listener is required
            // whenever the button can be shown; it reads the baseShelf field at tap time.
            header.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnShelfViewClickListener.onMoreViewClick(baseShelf);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the space the button takes in the layout.
            header.moreView.setVisibility(View.INVISIBLE);
        }
        header.dividerView.setVisibility(showDivider ? View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row; binding ignores position and reads baseShelf fields directly, so
        // baseShelf must be non-null.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView titleView;
        View moreView;
        View dividerView;
        public ViewHolderHeader(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            moreView = itemView.findViewById(R.id.layout_more);
            dividerView = itemView.findViewById(R.id.layout_header_divider);
        }
    }
}

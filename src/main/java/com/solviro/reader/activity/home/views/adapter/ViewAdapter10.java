/*
 * Provides one sticky header row for a vlayout DelegateAdapter, with a fixed title that toggles a
 * filter open or closed and a separate monthly area. The open state lives in isFilterOpen, which
 * title taps flip and setFilterOpen can set from outside. The arrow on the title's right points up
 * when open and down when closed. Both actions are reported through OnOpenMonthlyClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;

public class ViewAdapter10 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    OnOpenMonthlyClickListener openMonthlyClickListener;

    /**
     * Starts false, so the first bind shows the down arrow and the first title tap reports true.
     */
    boolean isFilterOpen;

    public ViewAdapter10(Context context, OnOpenMonthlyClickListener listener) {
        this.context = context;
        this.openMonthlyClickListener = listener;
    }

    /**
     * The shelf argument is ignored; the call only rebinds, which redraws the arrow from the
     * current isFilterOpen.
     */
    public void setData(BaseShelf shelf) {
        notifyDataSetChanged();
    }

    public void setFilterOpen(boolean isOpen) {
        // Only stores the state; the arrow changes at the next bind, for example through setData.
        this.isFilterOpen = isOpen;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this row pinned while the list scrolls beneath it.
        return new StickyLayoutHelper();
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHeader(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_header_monthly, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderHeader header = (ViewHolderHeader) holder;
        header.titleView.setText("筛选");
        setArrowStatus(header);
        header.dividerView.setVisibility(View.GONE);

        header.monthlyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openMonthlyClickListener != null) {
                    openMonthlyClickListener.onMonthlyClick();
                }
            }
        });

        // Flips the state before redrawing the arrow and notifying, so the listener receives the
        // new value.
        header.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isFilterOpen = !isFilterOpen;
                setArrowStatus(header);
                if (openMonthlyClickListener != null) {
                    openMonthlyClickListener.onFilterClick(isFilterOpen);
                }
            }
        });
    }

    //设置向上箭头 向下箭头状态
    public void setArrowStatus(ViewHolderHeader header) {
        Drawable rightArrow;
        if (isFilterOpen) {
            rightArrow = ContextCompat.getDrawable(context, R.drawable.title_arrow_up);
        } else {
            rightArrow = ContextCompat.getDrawable(context, R.drawable.title_arrow_down);
        }

        // setCompoundDrawables draws using the drawable's own bounds, so without explicit bounds
        // the arrow would have zero size.
        rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());

        header.titleView.setCompoundDrawables(null, null, rightArrow, null);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView titleView;
        View monthlyView;
        View dividerView;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            monthlyView = itemView.findViewById(R.id.layout_open_monthly);
            dividerView = itemView.findViewById(R.id.layout_header_divider);
        }
    }

    public interface OnOpenMonthlyClickListener {
        void onMonthlyClick();

        void onFilterClick(boolean isOpen);

        void onFilterOkClick();
    }

}

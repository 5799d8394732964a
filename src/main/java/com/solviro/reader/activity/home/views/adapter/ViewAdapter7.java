/*
 * Shows a shelf header with its title, an optional more link and a live countdown to the shelf's
 * end time. Binding computes the time left, shows it through showTime and starts a one-second
 * CountDownTimer that keeps redrawing the same holder until it swaps to the ended label. One timer
 * field is shared by the adapter: a rebind or a detach cancels it, and reattaching a view whose
 * timer was cancelled binds it again so the countdown resumes from the current clock.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.os.CountDownTimer;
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
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TimeUtils;

import java.util.Calendar;

/**
 * 限免打折专用头部：shelf title, a countdown to the shelf's end time and the "more" link.
 */
public class ViewAdapter7 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BaseShelf baseShelf;
    /**
     * Read at click time, so the listener set when the more link is tapped is the one notified.
     */
    OnShelfViewClickListener onShelfViewClickListener;
    /**
     * Only the timer of the latest bind runs; a rebind cancels the previous one.
     */
    private CountDownTimer countDownTimer;

    public ViewAdapter7(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    /**
     * notifyDataSetChanged rebinds the header, which restarts the countdown from the new shelf's
     * end time.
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
        return new ViewHolder7(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_header_free, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder7 header = (ViewHolder7) holder;
        header.titleView.setText(baseShelf.shelfName);
        // A more link is offered when the shelf has either a more URL or an id to open.
        if (StringUtil.strNotNull(baseShelf.moreUrl) || StringUtil.strNotNull(baseShelf.shelfId)) {
            header.moreView.setVisibility(View.VISIBLE);
            header.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null) {
                        onShelfViewClickListener.onMoreViewClick(baseShelf);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the title row's spacing the same with or without
            // the link.
            header.moreView.setVisibility(View.INVISIBLE);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Milliseconds left until the shelf's end time; none, or one already past, shows no
        // countdown.
        long countDownTime = 0;
        if (baseShelf.endTime != null) {
            // Example: an end time 90 seconds from now gives 90000 ms and a countdown; a past end
            // time gives a negative value and hides it.
            countDownTime = baseShelf.endTime.getTime() - Calendar.getInstance().getTimeInMillis();
        }
        if (countDownTime > 0) {
            header.countDownLayout.setVisibility(View.VISIBLE);
            header.endView.setVisibility(View.GONE);
            // Drawn here before the timer starts so the row never shows stale digits from a
            // previous bind.
            showTime(header, countDownTime);
            // Ticks every 1000 ms with the milliseconds left; onFinish hides the digits but keeps
            // their space and shows the ended label.
            countDownTimer = new CountDownTimer(countDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showTime(header, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    header.endView.setVisibility(View.VISIBLE);
                    header.countDownLayout.setVisibility(View.INVISIBLE);
                }
            };
            countDownTimer.start();
        } else {
            // Both parts GONE: with no valid end time the row shows neither a countdown nor an
            // ended label.
            header.countDownLayout.setVisibility(View.GONE);
            header.endView.setVisibility(View.GONE);
        }
    }

    private void showTime(ViewHolder7 header, long millis) {
        // The getters read back the split of the value last passed to getTime.
        TimeUtils.getTime(millis);
        // Each field is set from the getters right after getTime, so the four values come from one
        // split.
        header.dayView.setText(TimeUtils.getDay());
        header.hourView.setText(TimeUtils.getHour());
        header.minuteView.setText(TimeUtils.getMinute());
        header.secondView.setText(TimeUtils.getSeconds());
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }

    class ViewHolder7 extends RecyclerView.ViewHolder {
        TextView titleView;
        View moreView;
        View countDownLayout;
        TextView dayView;
        TextView hourView;
        TextView minuteView;
        TextView secondView;
        TextView endView;

        public ViewHolder7(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            moreView = itemView.findViewById(R.id.layout_more);
            countDownLayout = itemView.findViewById(R.id.extra_time);
            dayView = (TextView) itemView.findViewById(R.id.extra_day);
            hourView = (TextView) itemView.findViewById(R.id.extra_hour);
            minuteView = (TextView) itemView.findViewById(R.id.extra_minute);
            secondView = (TextView) itemView.findViewById(R.id.extra_second);
            endView = (TextView) itemView.findViewById(R.id.extra_end);
            // The timer must not tick into a detached row, so detaching cancels it; on reattach a
            // null timer means it was cancelled, and a fresh bind restarts it from the current
            // time.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (countDownTimer == null) {
                        onBindViewHolder(ViewHolder7.this, 0);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            });
        }
    }
}

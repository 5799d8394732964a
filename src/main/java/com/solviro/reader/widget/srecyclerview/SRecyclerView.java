/*
 * Turns a RecyclerView into a paged list. When scrolling settles on the last row,
 * onScrollStateChanged calls onLoadMore. It then blocks further calls until loadMoreComplete or
 * setNoMore clears isLoadingData. setAdapter wraps the caller's adapter in WrapAdapter, which adds
 * the optional loading-more view as one extra row after the items and forwards the wrapped
 * adapter's change notifications.
 */
package com.solviro.reader.widget.srecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView that asks for the next page: when the list stops scrolled to its end it calls
 * LoadingListener.onLoadMore and shows the loading-more view as its last row until
 * loadMoreComplete or setNoMore. Pull to refresh is left to the layout around it.
 */
public class SRecyclerView extends RecyclerView {
    /**
     * getItemViewType returns this for the footer position; onCreateViewHolder checks it to hand
     * back footView instead of asking the wrapped adapter.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private LoadingListener loadingListener;
    private View footView;
    private WrapAdapter wrapAdapter;
    /**
     * Set when onLoadMore is called and cleared by loadMoreComplete or setNoMore, so one page
     * request is outstanding at a time.
     */
    private boolean isLoadingData;
    private boolean isNoMore;

    /**
     * Only onLoadMore is called by this class.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface SuperLoadingListener extends LoadingListener {
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Call before setAdapter: the view becomes the list's last row.
     */
    public void setLoadingMoreProgressView(int layoutId) {
        footView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Stays hidden until a load starts.
        footView.setVisibility(View.GONE);
    }

    /**
     * 本页加载完成，还有下一页
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        // Also lifts an earlier setNoMore(true), so paging resumes.
        isNoMore = false;
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * 没有更多了：停止加载更多，直到 loadMoreComplete 或 setNoMore(false)
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks run only once scrolling has stopped and a load is allowed.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Needs findLastVisibleItemPosition, so other layout managers never trigger loading.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Item counts come from the wrapper, so they include the footer row. The first test skips
        // a list whose rows all fit on screen. For example, with 20 rows and 8 attached children,
        // a last visible position of 19 triggers a load.
        if (layoutManager.getItemCount() > layoutManager.getChildCount()
                && lastVisible >= layoutManager.getItemCount() - 1) {
            // Set before the listener runs, so a further idle event during the call cannot start a
            // second load.
            isLoadingData = true;
            if (footView != null) {
                footView.setVisibility(View.VISIBLE);
            }
            loadingListener.onLoadMore();
        }
    }

    /**
     * The caller's adapter with the loading-more row after its items; positions of the items stay
     * the same.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // The footer sits after the items, so wrapped positions equal wrapper positions and
            // range events pass through unchanged.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full data change.
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isFooter(int position) {
            // The footer's position equals the wrapped item count; with 10 items it is position
            // 10.
            return footView != null && position == adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + (footView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : adapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? NO_ID : adapter.getItemId(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // ViewHolder is abstract, hence the empty subclass. The same footView instance
                // backs the only footer row.
                return new ViewHolder(footView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer has nothing to bind, so the wrapped adapter never sees the footer
            // position.
            if (!isFooter(position)) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }
}

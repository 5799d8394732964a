/*
 * Wraps a RecyclerView adapter so that an optional header view sits before its items and an
 * optional footer view sits after them. WrapperAdapter is the adapter the RecyclerView is given.
 * It shifts each position by one when a header is set, then delegates to the base adapter, and it
 * gives the header and footer their own view types and holders made by the creator. Header and
 * footer take the full row in grid and staggered grid layouts, and when a load-more listener is
 * set it is called each time the footer view is attached.
 */
package com.solviro.reader.mvp.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.mvp.base.BaseViewHolder;

import java.util.List;

/**
 * Wraps an adapter so that an optional header and footer view can be shown around its items.
 */

public class RecyclerViewHeaderFooterHelper<T extends RecyclerView.ViewHolder> {

    /* 头部和底部的View */
    private View headerView;
    private View footerView;
    private WrapperAdapter wrapperAdapter;
    /**
     * Null when built with the creator constructor, so in that case the footer triggers nothing.
     */
    private ILoadMoreListener loadMoreListener;

    public RecyclerViewHeaderFooterHelper(RecyclerView.Adapter<T> baseAdapter, HeaderFooterHolderCreator<T> creator) {
        wrapperAdapter = new WrapperAdapter(baseAdapter, creator);
    }

    /**
     * Header and footer are wrapped in mvp BaseViewHolder, the holder type of mvp BaseAdapter. The
     * listener hears each time the footer comes into view.
     */
    public RecyclerViewHeaderFooterHelper(RecyclerView.Adapter<T> baseAdapter, ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        wrapperAdapter = new WrapperAdapter(baseAdapter, new HeaderFooterHolderCreator<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T generateHolder(View view) {
                // The cast is unchecked, so T must be a supertype of BaseViewHolder, or a
                // ClassCastException follows wherever the holder is used as T.
                return (T) new BaseViewHolder(view);
            }
        });
    }

    /**
     * A null view is ignored rather than clearing the header, and removeHeader is what clears it.
     * The whole wrapper is refreshed because every position after the header shifts.
     */
    public void setHeader(View headerView) {
        if (headerView != null) {
            this.headerView = headerView;
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void setFooter(View footerView) {
        if (footerView != null) {
            this.footerView = footerView;
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooter() {
        this.footerView = null;
        wrapperAdapter.notifyDataSetChanged();
    }

    public void removeHeader() {
        this.headerView = null;
        wrapperAdapter.notifyDataSetChanged();
    }

    public RecyclerViewHeaderFooterHelper<T>.WrapperAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }


    public interface HeaderFooterHolderCreator<T> {
        T generateHolder(View view);
    }

    /**
     * 底部加载更多
     */
    public interface ILoadMoreListener {
        void loadMore();
    }



    public class WrapperAdapter extends RecyclerView.Adapter<T> {
        /**
         * Header and footer use types 1 and 2, and base item types are passed through unchanged in
         * getItemViewType.
         */
        final static private int VIEW_TYPE_HEADER = 1;
        final static private int VIEW_TYPE_FOOTER = 2;

        private final RecyclerView.Adapter<T> baseAdapter;
        private final HeaderFooterHolderCreator<T> creator;

        private WrapperAdapter(RecyclerView.Adapter<T> baseAdapter, HeaderFooterHolderCreator<T> creator) {
            this.creator = creator;
            assert baseAdapter != null;
            this.baseAdapter = baseAdapter;
        }

        final boolean isHeader(int position) {
            return headerView != null && position == 0;
        }

        final boolean isFooter(int position) {
            // The footer is always the last wrapper position, computed from the live count. With a
            // header, a footer and 3 base items, the count is 5 and the footer sits at 4.
            return footerView != null && position == getItemCount() - 1;
        }

        @Override
        public T onCreateViewHolder(ViewGroup parent, int viewType) {
            T t;
            // Header and footer holders are built around the stored views instead of being created
            // from parent.
            if (viewType == VIEW_TYPE_HEADER) {
                t = creator.generateHolder(headerView);
            } else if (viewType == VIEW_TYPE_FOOTER) {
                t = creator.generateHolder(footerView);
            } else {
                t = baseAdapter.onCreateViewHolder(parent, viewType);
            }
            return t;
        }


        @Override
        public void onBindViewHolder(T holder, int position) {
            Log.e("flag","--------------------绑定onBindViewHolder："+position);
            // Header and footer show whatever their views already hold, so there is nothing to
            // bind.
            if (isHeader(position) || isFooter(position))
                return;

            // Maps the wrapper position to the base position. With a header, wrapper positions 1
            // to 3 become base positions 0 to 2.
            baseAdapter.onBindViewHolder(holder, headerView==null?position:position - 1);
        }

        @Override
        public void onBindViewHolder(T holder, int position, final List<Object> payloads) {
            if (isHeader(position) || isFooter(position))
                return;

            baseAdapter.onBindViewHolder(
                    holder,
                    headerView==null?position:position - 1,
                    payloads);
        }

        @Override
        public int getItemCount() {
            //头部View的个数+尾部View的个数+原始个数
            int count=baseAdapter.getItemCount() + (headerView==null?0:1) + (footerView==null?0:1);
            Log.e("flag","---------------------当前的WrapitemCount为："+ count+"-----原来的："+baseAdapter.getItemCount());
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return isHeader(position) ? VIEW_TYPE_HEADER :
                    isFooter(position) ? VIEW_TYPE_FOOTER :
                            baseAdapter.getItemViewType(headerView==null?position:position -1);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            // Only the base adapter's flag is set, and header and footer report NO_ID from
            // getItemId.
            baseAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public long getItemId(int position) {
            return isHeader(position) || isFooter(position) ?
                    RecyclerView.NO_ID : baseAdapter.getItemId(headerView==null?position:position -1);
        }

        @Override
        public void onViewRecycled(T holder) {
            baseAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(T holder) {
            return baseAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(T holder) {
            baseAdapter.onViewAttachedToWindow(holder);
            // Staggered grid layout params belong to each item view, so full span is applied as
            // each header or footer view is attached.
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
            // Fires every time the footer is attached, including when it scrolls back into view,
            // so the listener can be called more than once for the same page.
            if (loadMoreListener != null && isFooter(holder.getLayoutPosition())) {
                loadMoreListener.loadMore();
            }
        }

        /* 处理瀑布流布局 */
        private void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
            // Items other than the header and footer keep whatever span the layout gives them.
            if (isHeader(position) || isFooter(position)) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p =
                            (StaggeredGridLayoutManager.LayoutParams) lp;
                    if (p != null) {
                        p.setFullSpan(true);
                    }
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(T holder) {
            baseAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // Observers attach to the wrapper, for the header and footer changes, and to the base
            // adapter, so its own change notifications reach the RecyclerView directly.
            super.registerAdapterDataObserver(observer);
            baseAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            // Removes the observer from both adapters, matching registerAdapterDataObserver, so
            // the base adapter stops notifying a RecyclerView it has left.
            baseAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            baseAdapter.onAttachedToRecyclerView(recyclerView);

            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // Grid layouts get a span lookup that replaces any one already set. With 3 columns,
            // the header and footer span 3 and every base item spans 1.
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager glm = (GridLayoutManager) lm;
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        final boolean isFullSpanItem = isHeader(position) || isFooter(position);
                        return isFullSpanItem ? glm.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            baseAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

}

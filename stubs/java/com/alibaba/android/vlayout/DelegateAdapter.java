// Stands in for DelegateAdapter of vlayout (com.alibaba.android.vlayout), which no registry here
// serves: one RecyclerView adapter that shows several sub-adapters one after another, each laid
// out as its LayoutHelper says by the VirtualLayoutManager.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chains sub-adapters end to end: each call maps a list position to a sub-adapter and a local
 * position by adding up the counts of the sub-adapters before it. View types pass through
 * unchanged when declared consistent. Otherwise each pair of entry index and sub-adapter type gets
 * a new number, remembered so onCreateViewHolder can find the owning sub-adapter and its own type.
 * Each sub-adapter's change notices are shifted by its current start and forwarded; once
 * setAdapters replaces it, its start is -1 and it forwards nothing.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final VirtualLayoutManager mLayoutManager;
    private final boolean mHasConsistItemType;
    private final List<Entry> mEntries = new ArrayList<>();
    private int mIndexGen = 0;

    // Sub-adapter types are renumbered per sub-adapter unless they are said to agree.
    private final Map<Long, Integer> mItemTypes = new HashMap<>();
    private final SparseArray<Entry> mTypeOwners = new SparseArray<>();
    private final SparseArray<Integer> mSubTypes = new SparseArray<>();
    private int mTypeGen = 0;

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mLayoutManager = layoutManager;
        mHasConsistItemType = hasConsistItemType;
        layoutManager.setDelegateAdapter(this);
    }

    public void setAdapters(List<Adapter> adapters) {
        for (Entry entry : mEntries) {
            entry.adapter.unregisterAdapterDataObserver(entry.observer);
        }
        mEntries.clear();
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                Entry entry = new Entry(adapter, mIndexGen++);
                adapter.registerAdapterDataObserver(entry.observer);
                mEntries.add(entry);
            }
        }
        mLayoutManager.onLayoutHelpersChanged();
    }

    public void addAdapter(Adapter adapter) {
        List<Adapter> adapters = new ArrayList<>();
        for (Entry entry : mEntries) {
            adapters.add(entry.adapter);
        }
        adapters.add(adapter);
        setAdapters(adapters);
    }

    /** The sub-adapter at this index in the list given to setAdapters, or null. */
    public Adapter findAdapterByIndex(int index) {
        if (index < 0 || index >= mEntries.size()) {
            return null;
        }
        return mEntries.get(index).adapter;
    }

    // ---- where a position falls

    /** Index of the sub-adapter that holds this position, or -1. */
    int findEntryIndex(int position) {
        int start = 0;
        for (int i = 0; i < mEntries.size(); i++) {
            int count = mEntries.get(i).adapter.getItemCount();
            if (position < start + count) {
                return position >= start ? i : -1;
            }
            start += count;
        }
        return -1;
    }

    int getEntryStart(int entryIndex) {
        int start = 0;
        for (int i = 0; i < entryIndex; i++) {
            start += mEntries.get(i).adapter.getItemCount();
        }
        return start;
    }

    int getEntryCount() {
        return mEntries.size();
    }

    LayoutHelper getEntryHelper(int entryIndex) {
        return mEntries.get(entryIndex).helper;
    }

    int getEntryItemCount(int entryIndex) {
        return mEntries.get(entryIndex).adapter.getItemCount();
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        int count = 0;
        for (Entry entry : mEntries) {
            count += entry.adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = findEntryIndex(position);
        if (index < 0) {
            return RecyclerView.INVALID_TYPE;
        }
        Entry entry = mEntries.get(index);
        int subType = entry.adapter.getItemViewType(position - getEntryStart(index));
        if (mHasConsistItemType) {
            mTypeOwners.put(subType, entry);
            mSubTypes.put(subType, subType);
            return subType;
        }
        long key = ((long) entry.index << 32) | (subType & 0xffffffffL);
        Integer type = mItemTypes.get(key);
        if (type == null) {
            type = mTypeGen++;
            mItemTypes.put(key, type);
            mTypeOwners.put(type, entry);
            mSubTypes.put(type, subType);
        }
        return type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Entry entry = mTypeOwners.get(viewType);
        return entry.adapter.onCreateViewHolder(parent, mSubTypes.get(viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = findEntryIndex(position);
        if (index >= 0) {
            mEntries.get(index).adapter.onBindViewHolder(holder, position - getEntryStart(index));
        }
    }

    /** A sub-adapter of the list; its items are laid out as onCreateLayoutHelper says. */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    /** A sub-adapter with its helper and the observer that passes its changes on. */
    private final class Entry {
        final Adapter adapter;
        final int index;
        final LayoutHelper helper;
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (start() >= 0) {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                int start = start();
                if (start >= 0) {
                    notifyItemRangeChanged(start + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                int start = start();
                if (start >= 0) {
                    notifyItemRangeChanged(start + positionStart, itemCount, payload);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                int start = start();
                if (start >= 0) {
                    notifyItemRangeInserted(start + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                int start = start();
                if (start >= 0) {
                    notifyItemRangeRemoved(start + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int start = start();
                if (start >= 0) {
                    notifyItemMoved(start + fromPosition, start + toPosition);
                }
            }
        };

        Entry(Adapter adapter, int index) {
            this.adapter = adapter;
            this.index = index;
            this.helper = adapter.onCreateLayoutHelper();
        }

        /** First position of this sub-adapter, or -1 once it has been replaced. */
        int start() {
            int i = mEntries.indexOf(this);
            return i < 0 ? -1 : getEntryStart(i);
        }
    }
}

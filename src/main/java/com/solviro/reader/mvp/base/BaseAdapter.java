/*
 * A RecyclerView adapter base that keeps one list of items, inflates every row from the single
 * layout the subclass returns, and hands each item to bindData. Attaching a row to the window
 * drives paging: when that row is the last one, a posted task asks the FragmentPageModel whether
 * more can be loaded and, if so, requests an ADD load. refresh replaces the whole list, while
 * addData appends to the list refresh installed.
 */
package com.solviro.reader.mvp.base;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.mvp.model.FragmentPageModel;
import com.solviro.reader.mvp.model.ModelObserver;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    FragmentPageModel fragmentPageModel;
    private List<T> listModel;

    public FragmentPageModel getFragmentPageModel() {
        return fragmentPageModel;
    }

    public void setFragmentPageModel(FragmentPageModel fragmentPageModel) {
        this.fragmentPageModel = fragmentPageModel;

    }

    public void refresh(List<T> listModel) {
        this.listModel = listModel;
        notifyDataSetChanged();
    }

    //添加数据的list
    public void addData(List<T> list) {
        // Appends in place, so a prior refresh must have set a non-null, modifiable list; called
        // before that, listModel is still null.
        listModel.addAll(list);
        Log.e("flag", "------------------addData后的数据个数为：" + listModel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Positions at or past the list end bind nothing: with 5 items, position 5 is skipped
        // instead of throwing from get.
        if (listModel != null && position < listModel.size()) {
            Log.e("flag", "------------------------整体个数为：" + listModel.size() + "-----当前position为:" + position);
            bindData(holder, listModel.get(position));
        }
    }

    protected abstract void bindData(BaseViewHolder holder, T t);

    public abstract int getLayoutId();

    @Override
    public int getItemCount() {
        // A list not yet set counts as empty, so the list shows no rows until refresh is called.
        return listModel != null ? listModel.size() : 0;
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int currentPosition = holder.getAdapterPosition();
        tryToLoadMore(currentPosition, getItemCount());
    }


    /**
     * 尝试加载更多
     */
    private void tryToLoadMore(int currentPosition, int totoalItemCount) {
        Log.e("flag", "--------tryToLoadMore------position:" + currentPosition + "----totalCount:" + totoalItemCount);
        // Fires only for the last row: with 10 items, attaching position 9 gives 10 >= 10 and asks
        // for more, while position 8 gives 9 and does not.
        if (currentPosition + 1 >= totoalItemCount) {
            // Posted to this thread's looper, so the model is asked to load, and may notify the
            // adapter, after the attach callback instead of in the middle of RecyclerView's layout
            // pass.
            new Handler().post(new Runnable() {
                                   @Override
                                   public void run() {
                                       // Until setFragmentPageModel is called this stays null and
                                       // reaching the last row loads nothing.
                                       if (fragmentPageModel != null) {
                                           Log.e("flag", "----------fragmentPageModel.canLoadMore():" + fragmentPageModel.canLoadMore());
                                           if (fragmentPageModel.canLoadMore()) {
                                               fragmentPageModel.loadData(ModelObserver.Operate.ADD);
                                           }
                                       }

                                   }
                               }
            );
        }
    }


}

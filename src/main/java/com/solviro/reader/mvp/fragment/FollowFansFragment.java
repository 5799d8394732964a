/*
 * Shows the paged follow or fans list of one user and lets each row toggle following. onCreateView
 * reads the page position and user id from the arguments and wires the adapter, pull-to-refresh
 * and error view. It then attaches a FollowPresenter and starts the first load, and the presenter
 * reports back through the IFollowView callbacks. Follow taps bypass the presenter and go straight
 * to NetModel; on success they update the row's JSON item and its view.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.FollowFansAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IFollowContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.presenter.FollowPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关注（currentPosition 0）或粉丝（1）列表 of the user in argument "clickUserId"; each row can be
 * followed or unfollowed.
 */
public class FollowFansFragment extends BaseFragment implements IFollowContact.IFollowView, FollowFansAdapter.FollowListener {

    /**
     * Set once a follow state was changed here; FansListActivity then reports RESULT_OK.
     */
    public boolean isChangeFollow;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private View netErrorView;
    private View followLoadingView;
    private FollowPresenter followPresenter;
    private FollowFansAdapter followFansAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_fans, container, false);
        // A null arguments bundle, or a key missing from it, gives 0, which selects the follow
        // page and user id 0.
        int currentPagePosition = getArguments() != null ? getArguments().getInt("currentPosition") : 0;
        int clickUserId = getArguments() != null ? getArguments().getInt("clickUserId") : 0;
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        netErrorView = view.findViewById(R.id.error_view);
        followLoadingView = view.findViewById(R.id.follow_loading_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        followFansAdapter = new FollowFansAdapter(new ArrayList<JSONObject>());
        followFansAdapter.setCurrentPagePosition(currentPagePosition);
        followFansAdapter.addFollowListener(this);
        // Reaching the end of the list asks the presenter for the next page. The footer is settled
        // when bindAdapter, noHasMore or loadMoreFail is called.
        followFansAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                followPresenter.tryToLoadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(followFansAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // The view is attached and the position and user id are set before the first loadData call
        // just below, so that first request already has them.
        followPresenter = (FollowPresenter) PresenterFactory.createPresenter(EnumPresenterType.FOLLOWFANSPRESENTER);
        followPresenter.attachView(this);
        followPresenter.setCurrentPagePosition(currentPagePosition);
        followPresenter.setCurrentClickUserId(clickUserId);
        loadData();
        return view;
    }

    /**
     * Offline, only the error view shows; tapping it retries.
     */
    private void loadData() {
        // Offline, the refresh spinner is stopped here, because no load will report back to end
        // it.
        if (!isNetworkConnected()) {
            refreshLayout.setRefreshing(false);
            netErrorView.setVisibility(View.VISIBLE);
            return;
        }
        netErrorView.setVisibility(View.GONE);
        followPresenter.loadData(false);
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // A pull-to-refresh shows its own spinner, which ends with the load.
        if (refreshLayout.isRefreshing()) {
            // Only a hide ends the spinner, and a show is ignored, so the separate loading view
            // never appears during a pull.
            if (visibility != View.VISIBLE)
                refreshLayout.setRefreshing(false);
            return;
        }
        followLoadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<JSONObject> list, boolean isLoadMore) {
        // The pull spinner and the load-more footer are both reset first, whichever of them
        // started this load.
        refreshLayout.setRefreshing(false);
        followFansAdapter.loadMoreComplete();
        if (isLoadMore) {
            // Appended pages never touch the empty view, so the empty view reflects the first page
            // only.
            followFansAdapter.addData(list);
        } else {
            followFansAdapter.setNewData(list);
            // size() is called on list, so list must be non-null here; an empty first page shows
            // the empty view.
            upDataEmptyView(list.size() == 0);
        }
    }

    @Override
    public void noHasMore() {
        followFansAdapter.loadMoreComplete();
        // loadMoreEnd shows the end footer, so no further load-more request fires.
        followFansAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        refreshLayout.setRefreshing(false);
        followFansAdapter.loadMoreFail();
    }

    /**
     * Follows or unfollows the row's user; on success the row and its item show the new state.
     */
    @Override
    public void onFollowClick(final boolean concern, int userId) {
        // The clicked row's holder is captured now, because the adapter's currentClickViewHolder
        // may point elsewhere by the time the reply arrives.
        final BaseViewHolder holder = followFansAdapter.currentClickViewHolder;
        // isFollowCallBack stays false while the request runs and is set back to true on either
        // reply.
        followFansAdapter.isFollowCallBack = false;
        Map<String, String> params = new HashMap<>(16);
        params.put("concernId", String.valueOf(userId));
        // concern is the row's current state, so the request asks for the opposite. For example,
        // following user 7 (concern false) sends concernId "7" and isConcern "true".
        params.put("isConcern", String.valueOf(!concern));
        new NetModel().doGet("/set/concern", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                followFansAdapter.isFollowCallBack = true;
                // The server may answer with result false; its message is then shown, and the row
                // keeps its state.
                if (!JsonUtil.getBoolean(result, "result")) {
                    SolviRoToast.showToast(JsonUtil.getString(result, "message"));
                    return;
                }
                isChangeFollow = true;
                // The position is read again from the holder and checked against the list bounds,
                // because the list may have been refreshed while the request ran. A holder that is
                // no longer bound gives -1, which skips the data update.
                int position = holder.getAdapterPosition();
                if (position >= 0 && position < followFansAdapter.getData().size()) {
                    JsonUtil.put(followFansAdapter.getData().get(position), "concern", !concern);
                }
                followFansAdapter.changeFollowView(holder, !concern);
            }

            @Override
            public void onFail(String errorMsg) {
                followFansAdapter.isFollowCallBack = true;
                // errorMsg is not shown; the user sees a generic retry message instead.
                SolviRoToast.showToast("请求失败，稍后重试");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is only created in onCreateView, hence the null check.
        if (followPresenter != null) {
            followPresenter.detachView();
        }
    }
}

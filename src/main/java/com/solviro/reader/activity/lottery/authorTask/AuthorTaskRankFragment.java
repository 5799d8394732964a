/*
 * Shows one author task ranking in a swipe-to-refresh RecyclerView. onCreateView binds the views,
 * configures the list and scroll tracking, then creates the presenter and adapter and starts the
 * first load. The presenter answers through bindAdapter, noHasMore, loadMoreFail, upDataEmptyView
 * and setLoadingViewVisibility. Pull-to-refresh, taps on the error or empty view, and adapter
 * load-more requests all pass through tryToLoadData, which checks connectivity before asking the
 * presenter. Scroll progress reaches the host through ScrollListener, which reads this fragment's
 * height fields and listener.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.icontact.IAuthorTaskRankContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.AuthorTaskRankPresenter;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthorTaskRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AuthorTaskRankAdapter.OnRankItemClickListener, IAuthorTaskRankContact.IAuthorTaskRankView {
    @BindView(R.id.error_view)
    View error_view;
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.author_task_emptyView)
    View author_task_emptyView;
    @BindView(R.id.refreshable_view)
    SwipeRefreshLayout refreshable_view;
    @BindView(R.id.author_task_recycler)
    RecyclerView author_task_recycler;
    private AuthorTaskRankAdapter authorTaskRankAdapter;
    private Unbinder unbinder;

    /**
     * Set by the host; ScrollListener checks it for null, but bindAdapter calls it unchecked, so
     * it must be set before the first data arrives.
     */
    AuthorTaskRankActivity.OnRecyclerScrolledListener onRecyclerScrolledListener;

    public void setOnRecyclerScrolledListener(AuthorTaskRankActivity.OnRecyclerScrolledListener onRecyclerScrolledListener) {
        this.onRecyclerScrolledListener = onRecyclerScrolledListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.author_task_rank_fragment_layout, container, false);
        // Binding must come first, because initView and initData use the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        // Runs after initView, since the adapter's load-more hookup needs author_task_recycler
        // already configured.
        initData();
        return view;
    }

    private void initView(View view) {
        author_task_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshable_view.setOnRefreshListener(this);
        refreshable_view.setColorSchemeResources(
                android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Both heights are in pixels; their difference, 290dp − 50dp = 240dp, is the scroll
        // distance ScrollListener maps onto its progress range.
        toolbar_height = DensityUtil.dip2px(getContext(), 50);
        cover_bg_height = DensityUtil.dip2px(getContext(), 290);

        author_task_recycler.addOnScrollListener(new ScrollListener(this));
    }

    /**
     * Read by ScrollListener on every scroll event and set only in initView.
     */
    float toolbar_height, cover_bg_height;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, and detaching the presenter stops further view
        // callbacks.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (authorTaskRankPresenter != null) {
            authorTaskRankPresenter.detachView();
        }
    }

    private void initData() {
        authorTaskRankPresenter = new AuthorTaskRankPresenter();
        // Arguments must be present; a missing "rankType" key yields 0, which the adapter treats
        // as recommend tickets.
        authorTaskRankPresenter.setRankType(getArguments().getInt("rankType"));
        authorTaskRankPresenter.attachView(this);
        // The adapter starts empty; the first page arrives later through bindAdapter's setNewData.
        AuthorTaskRankAdapter authorTaskRankAdapter = new AuthorTaskRankAdapter(new ArrayList<>());
        authorTaskRankAdapter.setTicketType(getArguments().getInt("rankType"));
        authorTaskRankAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                tryToLoadData(true);
            }
        }, author_task_recycler);
        authorTaskRankAdapter.setOnRankItemClickListener(this);
        this.authorTaskRankAdapter = authorTaskRankAdapter;
        author_task_recycler.setAdapter(this.authorTaskRankAdapter);
        tryToLoadData(false);
    }

    private void tryToLoadData(boolean loadMore) {


        // With no connection the error view is shown and nothing is requested; the refresh
        // spinner is stopped and a pending load-more is marked as failed.
        if (!isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            refreshable_view.setRefreshing(false);
            if (loadMore) {
                authorTaskRankAdapter.loadMoreFail();
            }
        } else {
            error_view.setVisibility(View.GONE);
            // The presenter performs the request and reports back through bindAdapter, noHasMore
            // or loadMoreFail.
            authorTaskRankPresenter.loadData(loadMore);
        }
    }

    @Override
    public void onRefresh() {
        tryToLoadData(false);

    }

    @Override
    public void bindAdapter(List<AuthorTaskRankResult.RankListBean> data, List<AuthorTaskRankResult.RankListBean> headDats, boolean loadMore) {
        refreshable_view.setRefreshing(false);
        onRecyclerScrolledListener.onDataBack();
        if (!loadMore) {

            if (data.size() == 0) {
                // An empty first page shows the empty view, whose tap retries through onClick.
                upDataEmptyView(true);
            }
            // The head list is set before setNewData because the rebind that follows reads
            // headList for the header card.
            authorTaskRankAdapter.setHeadList(headDats);
            authorTaskRankAdapter.setNewData(data);
        } else {
            authorTaskRankAdapter.loadMoreComplete();
            authorTaskRankAdapter.addData(data);
        }
    }

    AuthorTaskRankPresenter authorTaskRankPresenter;

    /**
     * Both the error view and the empty view retry from the first page.
     */
    @OnClick({R.id.error_view, R.id.author_task_emptyView})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.error_view:
            case R.id.author_task_emptyView:
                tryToLoadData(false);
                break;
        }
    }

    @Override
    public void noHasMore() {
        // loadMoreEnd stops the adapter from requesting further pages.
        authorTaskRankAdapter.loadMoreComplete();
        authorTaskRankAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        authorTaskRankAdapter.loadMoreFail();
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        author_task_emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    @Override
    public void onItemClick(int bookId) {
        // Opens the book detail screen for an id coming from either a header slot or a row.
        ActivityUtils.goBookDetailActivity(getActivity(), bookId);

    }
}

/*
 * Shows the author-task list in a pull-to-refresh RecyclerView whose toolbar background fades in
 * as the list scrolls past a cover area. onCreateView binds the views, sizes the toolbar
 * background and the cover height, creates the adapter and presenter, then asks for the first page
 * through tryToLoadData, which shows the error view instead when offline. bindAdapter, noHasMore,
 * loadMoreFail, upDataEmptyView and setLoadingViewVisibility are the IAuthorTaskView callbacks for
 * the presenter attached in initData. Adapter clicks open the rank, book detail, task detail or
 * login screens through ActivityUtils.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.mvp.icontact.IAuthorTaskContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.AuthorTaskPresenter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:作者任务
 */

public class AuthorTaskFragment extends BaseFragment implements AuthorTaskAdapterNew.OnAuthorClickListener, IAuthorTaskContact.IAuthorTaskView, OnRefreshListener {
    /**
     * Created and attached in initData and detached in onDestroy; the load-more listener calls it
     * directly.
     */
    AuthorTaskPresenter authorTaskPresenter;
    @BindView(R.id.error_view)
    View error_view;
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.author_task_emptyView)
    View author_task_emptyView;
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.author_task_recycler)
    RecyclerView author_task_recycler;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.toolbar_bg)
    View toolbar_bg;
    /**
     * Measured height of toolbar_bg, set after layout by the post in initView and 0 until then;
     * read by AuthorTaskFragmentScrollListener.
     */
    float toolbar_height;
    /**
     * Scroll distance that drives the toolbar fade, in pixels; read by the scroll listener.
     */
    float cover_bg_height;
    /**
     * Kept so onDestroy can release the view bindings.
     */
    private Unbinder unbinder;
    private AuthorTaskAdapterNew authorTaskAdapterNew;
    private int statusHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initView and initData because both use them, and initData comes
        // last because it starts the first load after the adapter is set.
        View inflate = inflater.inflate(R.layout.author_task_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        initView(inflate);
        initData();
        return inflate;
    }

    private void initView(View inflate) {
        author_task_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);
        setToolBarHeight(inflate,toolbar,"作者任务");
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            // 290dp is converted to pixels here and setToolBarHeight below adds the status bar
            // height, so this assignment must stay before that call or the addition would be
            // overwritten.
            cover_bg_height = DensityUtil.dip2px(getContext(), 290);//封面的图片的高度，便于可以toolbar的动画
        author_task_recycler.addOnScrollListener(new AuthorTaskFragmentScrollListener(this));
        if (toolbar_bg != null) {
            // Posted so the height is read after layout; reading it now would give 0.
            toolbar_bg.post(new Runnable() {
                @Override
                public void run() {
                    toolbar_height = toolbar_bg.getHeight();
                }
            });
        }
        setToolBarHeight();

    }

    private void setToolBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            int height = (int) getResources().getDimension(R.dimen.toolbar_height);
            // On KitKat and later the background spans status bar plus toolbar, e.g. 72px + 144px
            // gives a 216px strip; below KitKat neither the layout params nor cover_bg_height
            // change.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight + height);
            toolbar_bg.setLayoutParams(layoutParams);
            cover_bg_height += statusHeight;
        }
    }

    private void initData() {
        authorTaskPresenter = new AuthorTaskPresenter();
        // Starts empty and is filled by bindAdapter; the fragment itself receives the item clicks.
        authorTaskAdapterNew = new AuthorTaskAdapterNew(new ArrayList<AuthorTaskResult.DataBean.ItemsBean>(), getContext(), this);
        authorTaskPresenter.attachView(this);
        author_task_recycler.setAdapter(authorTaskAdapterNew);
        authorTaskAdapterNew.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Goes to the presenter directly, so the network check in tryToLoadData is not
                // applied to later pages.
                authorTaskPresenter.loadData(true);
            }
        }, author_task_recycler);
        tryToLoadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        if (authorTaskPresenter != null) {
            authorTaskPresenter.detachView();
        }
    }

    @Override
    public void bindAdapter(List<AuthorTaskResult.DataBean.ItemsBean> dataArray, List<SupportItemBean> recommendList, List<SupportItemBean> diamondsList, boolean loadMore) {
        // The refresh spinner is stopped for both first-page and later-page results.
        smartRefreshLayout.finishRefresh();//停止刷新
        // A first page replaces all items and both side lists; an empty first page also shows the
        // empty view.
        if (!loadMore) {
            if (dataArray.size() == 0) upDataEmptyView(true);
            authorTaskAdapterNew.setNewData(dataArray);
            authorTaskAdapterNew.setDiamondList(diamondsList);
            authorTaskAdapterNew.setRecommendList(recommendList);
        }else {
            // A later page closes the loading footer and appends its items, leaving the diamond
            // and recommend lists unchanged.
            authorTaskAdapterNew.loadMoreComplete();
            authorTaskAdapterNew.addData(dataArray);
        }
    }

    @Override
    public void upDataEmptyView(boolean flag) {
        author_task_emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private void tryToLoadData(boolean loadMore) {
        // When offline the presenter is not called; the error view is shown, and tapping it
        // retries through onClick.
        if (!isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            smartRefreshLayout.finishRefresh();//停止刷新
        } else {
            error_view.setVisibility(View.GONE);
            authorTaskPresenter.loadData(loadMore);
        }
    }

    @Override
    public void noHasMore() {
        // Closes the current footer state first, then marks the list as ended so the adapter
        // requests no further pages.
        authorTaskAdapterNew.loadMoreComplete();
        authorTaskAdapterNew.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        authorTaskAdapterNew.loadMoreFail();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    /**
     * Banner position 0 passes 1 to goAuthorTaskRankActivity and every other position passes 2.
     */
    @Override
    public void onHeadVpItemClick(int position) {
        /**
         * 点击banner，进入排行榜
         */
        ActivityUtils.goAuthorTaskRankActivity(getActivity(), (position == 0 ? 1 : 2));
    }

    // 一行item点击事件
    @Override
    public void onAuthorTaskItemClick(int position) {
        // The list position itself is passed as the second argument.
        ActivityUtils.goBookDetailActivity(getActivity(), position);
    }

    // 参与按钮点击事件
    @Override
    public void onTaskExcuteClick(boolean isExcute, int taskId, int bookId) {
        // When isExcute is true the task detail page opens for a logged-in user, and otherwise
        // login opens with request code 1111; when it is false the book detail page opens for
        // bookId.
        if (isExcute) {
            //跳转参赛作者任务详情页
            if (isLogin()) {
                ActivityUtils.goAuthorTaskDetialActivity(getActivity(), taskId);
            } else {
                ActivityUtils.goLoginActivity(getActivity(), 1111);
            }
        } else {
            //跳转作品详情页
            ActivityUtils.goBookDetailActivity(getActivity(), bookId);
        }
    }

    /**
     * Both the error view and the empty view retry the first page.
     */
    @OnClick({R.id.error_view, R.id.author_task_emptyView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_view:
            case R.id.author_task_emptyView:
                tryToLoadData(false);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads the first page, which replaces the list in bindAdapter.
        tryToLoadData(false);

    }
}

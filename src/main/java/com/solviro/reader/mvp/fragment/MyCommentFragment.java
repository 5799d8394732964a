/*
 * Shows a user's comments as a list with pull-to-refresh and load-more, driven by a
 * UserCommentPresenter. onCreateView binds the views with ButterKnife; initView then wires the
 * list, and initData attaches the presenter with the user id and starts the first load. The
 * presenter answers through the IUserCommentView callbacks. onDestroyView unbinds the views and
 * detaches the presenter.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.icontact.IUserCommentContact;
import com.solviro.reader.mvp.presenter.UserCommentPresenter;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评论列表，argument "userId" names the user.
 */
public class MyCommentFragment extends BaseFragment implements IUserCommentContact.IUserCommentView {

    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_user_comment)
    View empty_user_comment;
    @BindView(R.id.error_user_comment)
    View error_user_comment;
    @BindView(R.id.user_comment_loading_view)
    View user_comment_loading_view;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;

    private Unbinder unbinder;
    private UserCommentPresenter userCommentPresenter;
    private CommentAdapter commentAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_comment, container, false);
        // ButterKnife must bind before initView, which uses the bound fields; the Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        text_empty_notice.setText("还没有评论~");
        // The refresh layout's own load-more is turned off, so paging comes only from the
        // adapter's load-more footer.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        commentAdapter = new CommentAdapter(new ArrayList<CommentBean.ItemsBean>());
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // userCommentPresenter is assigned in initData, which runs after initView, so it
                // exists by the time the list can ask for more.
                userCommentPresenter.tryToLoadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(commentAdapter);
    }

    private void initData() {
        userCommentPresenter = (UserCommentPresenter) PresenterFactory.createPresenter(EnumPresenterType.USERCOMMENTPRESENTER);
        userCommentPresenter.attachView(this);
        // A null arguments bundle, or a missing key, gives user id 0.
        userCommentPresenter.setUserId(getArguments() != null ? getArguments().getInt("userId") : 0);
        loadData();
    }

    /**
     * Offline, only the error view shows; tapping it retries.
     */
    private void loadData() {
        if (!isNetworkConnected()) {
            // A running refresh is finished here because no load will report back to end it. The
            // loading and empty views are hidden so that they don't stack over the error view.
            smartRefreshLayout.finishRefresh();
            user_comment_loading_view.setVisibility(View.GONE);
            empty_user_comment.setVisibility(View.GONE);
            error_user_comment.setVisibility(View.VISIBLE);
            return;
        }
        error_user_comment.setVisibility(View.GONE);
        userCommentPresenter.loadData(false);
    }

    @OnClick(R.id.error_user_comment)
    public void setNetErrorClick() {
        loadData();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // Every load reports here, so a running pull-to-refresh ends here as well.
        smartRefreshLayout.finishRefresh();
        user_comment_loading_view.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isEmpty) {
        empty_user_comment.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * A page of more is appended; a first page replaces the list and shows the empty view when it
     * has no comment.
     */
    @Override
    public void bindAdapter(List<CommentBean.ItemsBean> list, boolean isLoadMore) {
        // The footer is reset before the data changes, so the adapter can fire load-more again.
        commentAdapter.loadMoreComplete();
        if (isLoadMore) {
            commentAdapter.addData(list);
        } else {
            commentAdapter.setNewData(list);
            // A null first page is handled here and counts as empty.
            upDataEmptyView(list == null || list.size() == 0);
        }
    }

    @Override
    public void noHasMore() {
        commentAdapter.loadMoreComplete();
        // loadMoreEnd replaces the footer with its end state, so scrolling no longer requests
        // pages.
        commentAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        // Unlike bindAdapter, a failure leaves the footer in its failed state, which the user can
        // tap to retry.
        commentAdapter.loadMoreFail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both the Unbinder and the presenter are created in onCreateView, hence the null checks.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (userCommentPresenter != null) {
            userCommentPresenter.detachView();
        }
    }
}

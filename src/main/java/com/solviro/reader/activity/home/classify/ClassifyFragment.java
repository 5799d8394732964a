/*
 * Shows book categories in a two-column grid with pull-to-refresh, loading, empty and error
 * states, driven by a presenter that calls back through the IClassifyContact.IBookView methods.
 * onCreateView binds the views, then initData creates the presenter, attaches this fragment and
 * starts the first load, and then builds the adapter. initView sizes the status-bar spacer and
 * attaches the grid layout and adapter. Reloads start from a tap on the error view or from a pull
 * on the refresh layout. onDestroyView detaches the presenter and clears the view bindings.
 */
package com.solviro.reader.activity.home.classify;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.ClassifyAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.mvp.icontact.IClassifyContact;
import com.solviro.reader.mvp.presenter.ClassifyPresenter;
import com.solviro.reader.mvp.recycler.SpacesItemDecoration;
import com.solviro.reader.util.CheckNetwork;
import com.solviro.reader.util.ToastUtil;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */

public class ClassifyFragment extends BaseFragment implements View.OnClickListener, IClassifyContact.IBookView, OnRefreshListener {

    /**
     * Filled by the generated binding in onCreateView and set back to null by unbind in
     * onDestroyView, so these views are only usable between those two calls.
     */
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;
    @BindView(R.id.error_view)
    View error_view;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.status_bg)
    View statusBg;
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;


    /**
     * May be null if the factory returns null, which is why the lifecycle and click paths check it
     * before use.
     */
    private ClassifyPresenter bookLibraryPresenter;
    private ClassifyAdapter bookLibraryAdapter;


    /**
     * Kept so onDestroyView can clear the bindings made for this view.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_classify_layout, container, false);
        // Binding must come before initData and initView, because both touch the bound views
        // straight away.
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        initView();
        return rootView;
    }

    private void initView() {
        // From KitKat on, the spacer view is given the exact status bar height, so the content
        // below it starts under the system bar; older versions keep the layout's own size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight());
            statusBg.setLayoutParams(rlParams);
        }
        book_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        book_recycler_view.addItemDecoration(new SpacesItemDecoration(50, 60, true));
        book_recycler_view.setAdapter(bookLibraryAdapter);
    }

    private void initData() {
        // The factory is keyed by an enum and returns a general presenter type, so the result is
        // cast to ClassifyPresenter.
        bookLibraryPresenter = (ClassifyPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKLIBRARYNEWPRESENTERRUOCHU);
        if (bookLibraryPresenter != null) {
            // The view is attached before loading so the presenter has somewhere to report
            // loading, data, empty and error states.
            bookLibraryPresenter.attachView(this);
            loadData(true);
        }
        smartRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off, so the list only changes through a full reload.
        smartRefreshLayout.setEnableLoadmore(false);
        // The adapter starts empty and is filled later through bindAdapter.
        bookLibraryAdapter = new ClassifyAdapter(new ArrayList());
        bookLibraryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap acts only when the network is connected; the connected branch does nothing
            // yet.
            if (CheckNetwork.isNetworkConnected2()) {
                // TODO: 书籍详情页
            } else {
                // Without a network, the tapped view is re-enabled and a no-network toast is
                // shown.
                view.setEnabled(true);
                ToastUtil.showMessage(getString(R.string.error_not_network));
            }
        });
    }

    /**
     * With show true, the full-screen loading view is shown; either way, the error view is hidden
     * before the presenter is asked for data.
     */
    private void loadData(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        }
        error_view.setVisibility(View.GONE);
        bookLibraryPresenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before the bindings are cleared, and both steps are guarded
        // against null.
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // Any loading-state change from the presenter also ends a running pull-to-refresh, so a
        // pull started by the user stops when its load reports back.
        smartRefreshLayout.finishRefresh();
        loadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<BookClassifyBean.ResultBean> list) {
        // Replaces the whole adapter list with the new categories.
        bookLibraryAdapter.setNewData(list);
    }

    @Override
    public void setErrorView() {
        error_view.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick(R.id.error_view)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_view:
                if (bookLibraryPresenter != null) {
                    // Old rows are cleared and redrawn before the retry, so stale categories are
                    // not shown under the loading view.
                    bookLibraryAdapter.getData().clear();
                    bookLibraryAdapter.notifyDataSetChanged();
                    error_view.setVisibility(View.GONE);
                    loadData(true);
                }
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        error_view.setVisibility(View.GONE);
        bookLibraryPresenter.loadData();
    }
}

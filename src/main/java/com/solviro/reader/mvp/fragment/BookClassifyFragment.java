/*
 * Shows the book categories as a two-column grid that can be pulled to refresh, and opens a
 * category's book list when a cell is tapped. onCreateView binds the views first, then initData
 * creates the presenter, attaches this fragment to it and starts the first load, and only
 * afterwards initView sets up the grid and refresh layout. Every load goes through loadData, which
 * checks connectivity before asking the presenter. The presenter answers through
 * setLoadingViewVisibility, upDataEmptyView and bindAdapter. onDestroyView detaches the presenter
 * and releases the bound views.
 */
package com.solviro.reader.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.BookClassifyAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.icontact.IBookLibrarysContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.BookClassifyPresenter;
import com.solviro.reader.mvp.recycler.SpacesItemDecoration;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BookClassifyFragment extends BaseFragment implements View.OnClickListener , IBookLibrarysContact.IBookView{


    /**
     * Created by the factory in initData. It stays null if the factory returns none, and then no
     * load starts and taps on the error view do nothing.
     */
    private BookClassifyPresenter bookLibraryPresenter;
    private BookClassifyAdapter bookLibraryAdapter;
    private Unbinder unbinder;

    @BindView(R.id.refreshable_view) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.book_recycler_view) RecyclerView book_recycler_view;
    @BindView(R.id.empty) View emptyView;
    @BindView(R.id.loading_view) View loadingView;
    @BindView(R.id.error_view) View error_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_classify_activity, container, false);
        // Binding must come before initData and initView, because both touch the bound view
        // fields, which are null until this call.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    private void initView() {
        smartRefreshLayout.setEnableLoadmore(false);
        // Two cells per row.
        book_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));

        //设置item之间的距离
        book_recycler_view.addItemDecoration(new SpacesItemDecoration(50, 60, true));
        book_recycler_view.setAdapter(bookLibraryAdapter);
        // A pull runs the same connectivity-checked load, and load-more is switched off again so
        // the grid only supports pull-to-refresh.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
                loadData();
                refreshlayout.setEnableLoadmore(false);
        });
    }

    private void initData() {
        // The factory's result is cast to the concrete presenter type that this fragment calls.
        bookLibraryPresenter = (BookClassifyPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKLIBRARYNEWPRESENTER);
        if (bookLibraryPresenter != null){
            bookLibraryPresenter.attachView(this);
            loadData();
        }
        // Starts empty; bindAdapter later replaces its contents with each list the presenter
        // delivers.
        bookLibraryAdapter = new BookClassifyAdapter(new ArrayList<>());
        bookLibraryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the adapter's current list at the clicked position; a
                // category opens its book list.
                BookClassifyData.DataBean bookListBean = (BookClassifyData.DataBean) adapter.getData().get(position);
                if (bookListBean != null) {
                    // The numeric id is passed as its string form, together with the category
                    // name.
                    ActivityUtils.goBookSortActivity(getActivity(), bookListBean.getId() + "", bookListBean.getName());
                }
            }
        });
    }

    /**
     * When offline the presenter is not called, so setLoadingViewVisibility never runs to stop the
     * refresh animation, and it is stopped here instead.
     */
    final void loadData() {
        if (!ReaderApplication.getInstance().isNetworkConnected()){
            error_view.setVisibility(View.VISIBLE);
            smartRefreshLayout.finishRefresh();
            return;
        }else {
            // Hides an error left over from an earlier offline attempt before this load goes
            // ahead.
            error_view.setVisibility(View.GONE);
        }
        bookLibraryPresenter.loadData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching first stops the presenter from calling back into views that unbind is about to
        // null.
        if ( bookLibraryPresenter != null ) {
            bookLibraryPresenter.detachView();
        }
        if ( unbinder != null ){
            unbinder.unbind();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        smartRefreshLayout.finishRefresh();//结束刷新
        loadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        emptyView.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    @Override
    public void bindAdapter(List<BookClassifyData.DataBean> data) {
        // Replaces the whole list instead of appending to it, so each load shows only the latest
        // categories.
        bookLibraryAdapter.setNewData(data);
    }

    @OnClick({R.id.error_view})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.error_view:
                if ( bookLibraryPresenter != null ) {
                    loadData();
                }
                break;
        }
    }
}

/*
 * Shows recommended book lists in a RecyclerView, fetched through RecommendBooksPresenter ten at a
 * time using pageNo and pageSize parameters. The first request runs in onCreateView and later ones
 * come from the adapter's load-more callback. Each non-empty page is appended to shelfList, which
 * is the adapter's own data, and subclasses may reorder it in onListChanged before the redraw. A
 * tap sends the tapped bean to BookListDetailActivity. A failed request shows the full error view
 * only while nothing has loaded yet.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.activity.home.sign.SignSelectedBooksAdapter;
import com.solviro.reader.mvp.icontact.IRecommendBooksContact;
import com.solviro.reader.mvp.presenter.RecommendBooksPresenter;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书单广场·最新：the curated book lists page by page; a list opens its detail.
 */
public class SolviroBookListSquareNewFragment extends BaseFragment implements IRecommendBooksContact.IRecommendBooksView, ErrorView.IErrorViewListener {
    /**
     * Number of items requested per page.
     */
    private static final int PAGE_SIZE = 10;
    private RecommendBooksPresenter presenter;
    protected SignSelectedBooksAdapter adapter;
    /**
     * The same object is handed to the adapter through setNewData, so appending here changes the
     * adapter's data; subclasses read and reorder it.
     */
    protected List<ShelfListBean> shelfList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives, so a
     * retry after a failure asks for the same page again.
     */
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_list_square, container, false);
        setLoadingView(view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SignSelectedBooksAdapter();
        // The click handler indexes shelfList by adapter position, which relies on this being the
        // adapter's list.
        adapter.setNewData(shelfList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), BookListDetailActivity.class);
                // putExtra accepts the bean only because ShelfListBean is Serializable or
                // Parcelable.
                intent.putExtra("shelfListBean", shelfList.get(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        presenter = new RecommendBooksPresenter();
        presenter.attachView(this);
        // Shows the loading view before the first request; LoadSuccess hides it with disLoading.
        loading();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onCreateView, the only place presenter is assigned.
        presenter.detachView();
    }

    /**
     * Sends the current pageNo without changing it, so two calls made before a reply both ask for
     * the same page.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>(16);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + PAGE_SIZE);
        presenter.loadData(params);
    }

    @Override
    public void LoadSuccess(List<ShelfListBean> shelfListBeans) {
        disLoading();
        // An empty page ends the list.
        if (shelfListBeans.isEmpty()) {
            adapter.loadMoreEnd();
            return;
        }
        // For example, after page 1 arrives pageNo becomes 2 and the next load-more asks for page
        // 2.
        pageNo++;
        shelfList.addAll(shelfListBeans);
        // The hook sees the full list, new page included, before notifyDataSetChanged.
        onListChanged();
        adapter.notifyDataSetChanged();
        // Re-arms the adapter so reaching the end of the list fires load-more again.
        adapter.loadMoreComplete();
    }

    /**
     * Called after a page was added, before the list is redrawn.
     */
    protected void onListChanged() {
    }

    @Override
    public void setErrowViewVisibility(int visibility) {
        // A failed later page only marks the footer; the error page is for an empty list.
        if (visibility == View.VISIBLE && !shelfList.isEmpty()) {
            adapter.loadMoreFail();
        } else {
            // Hiding always reaches the error view, and so does showing it while the list is still
            // empty.
            errorView.setVisibility(visibility);
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // loadingView is inherited and may be unset, hence the null check.
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void clickRefresh() {
        // Retry from the error view: hide it, show loading and request the same pageNo again.
        errorView.setVisibility(View.GONE);
        loading();
        loadData();
    }
}

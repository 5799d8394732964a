/*
 * Shows a paged, pull-to-refresh list of selected book lists fetched through
 * RecommendBooksPresenter, which calls back into LoadSuccess and the visibility setters. Three
 * fields hold the paging state. pageNo is the page to request, loadMore says whether the next
 * result is appended or replaces the list, and loadAll stops further page requests after an empty
 * page. Refresh resets all three, scrolling to the end requests pageNo + 1, and tapping a row
 * opens its detail page by shelfId.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.icontact.IRecommendBooksContact;
import com.solviro.reader.mvp.presenter.RecommendBooksPresenter;
import com.solviro.reader.widget.ErrorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreSelectedBooksActivity extends BaseFragmentActivity implements IRecommendBooksContact.IRecommendBooksView {

    private Unbinder unbinder;
    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.rv_selected_books)
    RecyclerView rvSelectedBooks;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    private SignSelectedBooksAdapter signSelectedBooksAdapter;
    private RecommendBooksPresenter presenter;
    /**
     * Package-private, like loadMore and loadAll, so that listener classes outside this class body
     * can change them.
     */
    int pageNo = 1;     //当前页
    private int pageSize = 10;      //每页显示条数
    boolean loadMore = false;
    boolean loadAll = false;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    ErrorView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_selected_boks);
        unbinder = ButterKnife.bind(this);
        initView();
        // initView runs first and initData then creates the presenter; loadData needs the
        // presenter to be set, so the first request is sent from initData.
        initData();


    }

    private void initData() {
        presenter = new RecommendBooksPresenter();
        presenter.attachView(this);
        setLoadingViewVisibility(View.VISIBLE);
        loadData();

    }

    final void loadData(){
        // Both values are sent as strings; for example, the request after one load-more is
        // pageNo=2, pageSize=10.
        Map<String, String> params = new HashMap<>(16);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        presenter.loadData(params);
    }


    private void initView() {
        //滑动刷新事件
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing loadMore makes the page-1 result replace the current list instead of
                // being appended to it.
                pageNo = 1;
                loadMore = false;
                loadAll = false;
                loadData();
            }
        });
        setToolBarHeight(rlRootView, toolbar, "精选书单");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        signSelectedBooksAdapter = new SignSelectedBooksAdapter();
        rvSelectedBooks.setLayoutManager(layoutManager);
        rvSelectedBooks.setAdapter(signSelectedBooksAdapter);
        signSelectedBooksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MoreSelectedBooksActivity.this, RecommendBookListDetailActivity.class);
                // position indexes the adapter's current data list, and only that entry's shelfId
                // is passed on.
                intent.putExtra("shelfId", signSelectedBooksAdapter.getData().get(position).getShelfId());
                startActivity(intent);
            }
        });
        signSelectedBooksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page unless the list already ended; the flag makes the
                // result append.
                if (!loadAll) {
                    loadMore = true;
                    ++pageNo;
                    loadData();
                }
            }
        },rvSelectedBooks);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with pageNo and loadMore unchanged, so a retry after a failed load-more
                // still appends.
                setLoadingViewVisibility(View.VISIBLE);
                setErrowViewVisibility(View.GONE);
                loadData();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    @Override
    public void LoadSuccess(List<ShelfListBean> shelfListBeans) {
        setLoadingViewVisibility(View.GONE);
        // loadMore stays true after the first load-more until a refresh, so every later result
        // appends. A non-empty page is appended and the load-more spinner is finished. An empty
        // page sets loadAll and ends load-more. The list must not be null on this branch, because
        // its size is read.
        if (loadMore){
            if (shelfListBeans.size()>0){
                signSelectedBooksAdapter.addData(shelfListBeans);
                signSelectedBooksAdapter.loadMoreComplete();
            }else {
                loadAll = true;
                signSelectedBooksAdapter.loadMoreEnd();
            }
        }else {
            setLoadingViewVisibility(View.GONE);
            // Replacing the data and stopping the refresh spinner covers both the first load and a
            // pull-to-refresh.
            signSelectedBooksAdapter.setNewData(shelfListBeans);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void setErrowViewVisibility(int visibility) {
        // Called by the presenter; the error view's own click handler hides it again before
        // retrying.
        errorView.setVisibility(visibility);
    }


}

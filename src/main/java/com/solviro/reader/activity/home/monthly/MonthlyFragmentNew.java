/*
 * Shows a paged list of monthly-subscription books under a header with three shortcut areas, and
 * loads pages from the monthly list endpoint. GetBookListData sends a request for page
 * page_current through StringSyncThread, and the string reply comes back to handleMessage tagged
 * WHAT_BOOK_LIST. handleMessage shares mList and page_current with the request side: page 1
 * replaces the list, later pages append to it. The counter moves forward only after a page
 * succeeds, so a failed load-more asks for the same page again. A first load can start in two
 * ways: at view creation when the "load" argument is true, or once through showData when the
 * fragment becomes visible.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MonthlyFragmentNew extends BaseFragment implements View.OnClickListener, ErrorView.IErrorViewListener, OnRefreshListener {

    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout smartRefreshLayout;

    View headerView;
    MonthlyAdapter adapter;

    Unbinder unbinder;
    /**
     * 1-based number of the next page to request; a successful page increments it, and a refresh
     * resets it to 1.
     */
    private int page_current = 1;
    List<MonthlyBean.DataBean> mList = new ArrayList<>();
    /**
     * Tags the list response so handleMessage can tell it apart in its switch on msg.what.
     */
    private static final int WHAT_BOOK_LIST = 7878574;
    private static final int PAGE_SIZE = 20;
    private StringSyncThread bookListThread;

    /**
     * Query values sent with each request; being private and set only here, they stay fixed for
     * the fragment's lifetime.
     */
    private String sort = "0";
    private String words = "-1";
    private String order = "0";
    /**
     * Becomes true once the views are bound; showData checks it so it never touches views before
     * onCreateView has run.
     */
    private boolean isInit;

    @Override
    public boolean handleMessage(Message msg) {
        // Nothing is updated once the base class has flagged the fragment as destroyed.
        if (onDestory) {
            return false;
        }
        String response = (String) msg.obj;
        JSONObject object = JsonUtil.getJSONObject(response);
        JsonUtil.getString(object, "message");
        // An empty reply is handled like a failure: the spinners stop, and with no rows yet the
        // full-screen error view shows, otherwise only the load-more footer reports failure.
        if (TextUtils.isEmpty(response)) {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        } else {
            switch (msg.what) {
                case WHAT_BOOK_LIST:
                    errorView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                    boolean result = JsonUtil.getBoolean(object, "result");
                    if (result) {
                        MonthlyBean monthlyBean = (MonthlyBean) JsonUtil.JsonToBean(response, MonthlyBean.class);
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();
                        // A refresh or first page (page_current 1) clears the old rows before this
                        // page is appended, so the list is replaced rather than extended.
                        if (page_current == 1) {
                            mList.clear();
                        }
                        // With no rows at all and an empty page, the empty layout is shown and the
                        // method returns here, so page_current and the load-more state stay as
                        // they are.
                        if (adapter.getData().size() == 0 && (monthlyBean.getData() == null || monthlyBean.getData().size() == 0)) {
                            if (adapter.getEmptyView() != null) {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                            }
                            adapter.setEmptyView(R.layout.enpicy_search_book, rvList);
                            return super.handleMessage(msg);
                        }
                        mList.addAll(monthlyBean.getData());
                        adapter.notifyDataSetChanged();
                        // Example: totalPage 3 and page_current 1 gives loadMoreComplete and page
                        // 2 next; once page_current reaches 3, loadMoreEnd stops further loading.
                        if (page_current < monthlyBean.getTotalPage()) {
                            adapter.loadMoreComplete();
                            page_current++;
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        adapter.loadMoreComplete();
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();
                        if (adapter.getData().size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_monthly_new, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initAdapter();
        setLoadingView(rootView);
        // Set before the optional immediate load, so a later visibility change can still start
        // showData's load.
        isInit = true;
        if (getArguments() != null) {
            if (getArguments().getBoolean("load", false)) {
                loading();
                GetBookListData();
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView; isInit is still false then, so showData does nothing
        // until the views exist.
        if (isVisibleToUser) {
            showData();
        }
    }

    protected void showData() {
        // Clearing the flag afterwards limits showData to one load per view creation.
        if (isInit) {
            loading();
            errorView.setListener(this);
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            GetBookListData();
            isInit = false;
        }
    }

    private void initAdapter() {
        adapter = new MonthlyAdapter(mList);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        rvList.setLayoutManager(layoutManager);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);
        layoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(layoutManager);
        // The adapter calls this as the user nears the end of the list; page_current already
        // points at the next page to fetch.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                GetBookListData();
            }
        }, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                Bundle bundle = new Bundle();
                // The tapped row's book id goes to the detail screen under the "bookId" key.
                bundle.putSerializable("bookId", mList.get(position).getBookId());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        initHeaderView();
        rvList.setAdapter(adapter);
    }

    private void initHeaderView() {
        // The header is inflated against the list's parent for layout params but not attached
        // there; the adapter adds it above the rows.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.monthly_head_layout, (ViewGroup) rvList.getParent(), false);
        adapter.addHeaderView(headerView);
        headerView.findViewById(R.id.layout_search).setOnClickListener(this);
        headerView.findViewById(R.id.layout_classify).setOnClickListener(this);
        headerView.findViewById(R.id.layout_month).setOnClickListener(this);
        // Stays hidden until the first list response arrives, when handleMessage shows it.
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    final void GetBookListData() {
        // An empty view left over from an earlier empty result is hidden while the new request
        // runs.
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        // Example URL tail with the defaults: ?pageSize=20&pageNo=1&words=-1&sort=0&order=0.
        bookListThread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_LIST + "?pageSize=" + PAGE_SIZE + "&pageNo=" + page_current + "&words=" + words +
                "&sort=" + sort + "&order=" + order, WHAT_BOOK_LIST);
        bookListThread.execute();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes handleMessage clear mList before it adds the fresh page.
        page_current = 1;
        GetBookListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), MonthlySearchActivity.class));
                break;
            case R.id.layout_classify:
                startActivity(new Intent(getActivity(), MonthlySortNewActivity.class));
                break;
            case R.id.layout_month:
                startActivity(new Intent(getActivity(), MonthlyDetailActivity.class));
                break;
        }
    }

    @Override
    public void clickRefresh() {
        // Called by ErrorView's retry; it shows the spinner and reloads from the first page.
        loadingView.setVisibility(View.VISIBLE);
        page_current = 1;
        GetBookListData();
    }
}

/*
 * Shows a paged list fetched from a server URL built from the fragment's "type" argument, with
 * pull-to-refresh, load-more and a tap-through to a detail screen. search starts a
 * StringSyncThread whose response string comes back as a Message with what REQUEST_SEARCH, handled
 * in handleMessage. handleMessage parses the response into ForwardListBean, appends its content to
 * list, and either advances pageNo or ends load-more. The isSearching flag keeps at most one
 * request in flight. onRefresh cancels the current request, clears the list, resets to page 1 and
 * searches again. onCreateView must run initView before initAdapter, because setupListeners
 * triggers the first load right away.
 */
package com.solviro.reader.activity.putForward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

public class RorwardRecFragment extends BaseFragment implements OnRefreshListener, ErrorView.IErrorViewListener {


    private static final String TAG = "GiveCoinFragment";

    RecyclerView recyclerView;
    View loadingView;
    SmartRefreshLayout swipeRefreshLayout;
    /**
     * Message code that marks search responses; a non-empty result carrying any other code only
     * hides the loading and error views.
     */
    private final int REQUEST_SEARCH = 100;
    private CalendarPopupWindow calendarPopupWindow;
    Activity activity;
    RorwardRecAdapter adapter;
    private StringSyncThread searchSyncThread;

    /**
     * Passed to the adapter at construction. The code appends to it and then calls
     * notifyDataSetChanged, and item clicks index into it by position.
     */
    private List<ForwardListBean.ResultBean.ContentBean> list = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    /**
     * The next page to request. It starts at 1 and advances only after a successful page when more
     * pages remain.
     */
    private int pageNo = 1;
    private boolean isSearching = false;

    public RorwardRecFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(searchSyncThread);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Responses arriving after the fragment is destroyed are dropped without touching the
        // views.
        if (onDestory) {
            return false;
        }
        // Cleared first so that any response, success or failure, lets the next search start.
        isSearching = false;
        String result = (String) msg.obj;
        // A null or empty response string is treated as a failed request, handled in the else
        // branch.
        if (!TextUtils.isEmpty(result)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            if (REQUEST_SEARCH == msg.what) {
                ForwardListBean responseBean = (ForwardListBean) JsonUtil.JsonToBean(result, ForwardListBean.class);
                if (responseBean.isStatus()) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.finishRefresh();
                    // The empty layout is shown only when nothing is listed yet and the first page
                    // has no content; the method returns before appending or paging.
                    if (adapter.getData().size() == 0 && (responseBean.getResult().getContent() == null || responseBean.getResult().getContent().size() == 0)) {
                        if (adapter.getEmptyView() != null) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(msg);
                    }
                    list.addAll(responseBean.getResult().getContent());
                    adapter.notifyDataSetChanged();
                    // Example: with totalPages 3 and pageNo 1, the page count exceeds pageNo, so
                    // load-more completes and pageNo becomes 2. When pageNo reaches 3, 3 <= 3 ends
                    // load-more and pageNo stops advancing.
                    if (responseBean.getResult().getTotalPages() <= pageNo) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        pageNo++;

                    }
                } else {
                    adapter.loadMoreComplete();
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.finishRefresh();
                    // With no rows shown, the full error view appears; otherwise the existing rows
                    // stay and load-more is marked as failed so it can be retried.
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.finishRefresh();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }

        }
        return true;
    }

    private LayoutInflater inflater;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        initView(view);
        initAdapter();
        setupListeners();
        return view;
    }

    private void initAdapter() {
        adapter = new RorwardRecAdapter(list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Each load-more request calls search, which fetches the page stored in pageNo.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // Flowable.just with no scheduler runs the consumer synchronously on the click
                // thread.
                Flowable.just(baseQuickAdapter).subscribe(new Consumer<BaseQuickAdapter>() {
                    @Override
                    public void accept(BaseQuickAdapter baseQuickAdapter) throws Exception {
                        // Any exception from reading item i or from starting the detail screen is
                        // logged rather than propagated out of the click.
                        try {
                            RorwardRecDetailActivity.start(activity, "交易详情", list.get(i).getCreateAt(), list.get(i).getBeanName(), list.get(i).getRmb(), list.get(i).getBalance(), list.get(i).getId());
                        } catch (Exception e) {
                            LogUtil.logd(TAG, "open detail failed: " + e);
                        }

                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void initView(View view) {
        // errorView is assigned here, before search or handleMessage change its visibility.
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        swipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

    }


    /**
     * 懒加载选择日期的日历弹窗
     */
    private CalendarPopupWindow getCalendarPopupWindow() {
        // Created on first use and reused on later calls.
        if (calendarPopupWindow == null) {
            View.inflate(activity, R.layout.popupwindow_calendar, null);

            calendarPopupWindow = new CalendarPopupWindow(activity);
        }
        return calendarPopupWindow;
    }


    private void setupListeners() {
        // Starts the first load as soon as the view is built.
        clickRefresh();
    }

    /**
     * Expects three '-'-separated parts: year, month from 1 (reduced by 1 for Calendar), then day.
     * The time of day stays at the current time because Calendar.getInstance starts at now. Fewer
     * than three parts throws ArrayIndexOutOfBoundsException.
     */
    public long getTimeInMillisFromString(String date) {
        Calendar c = Calendar.getInstance();
        String[] ds = date.split("-");
        c.set(StringUtil.str2Int(ds[0]), StringUtil.str2Int(ds[1]) - 1, StringUtil.str2Int(ds[2]));
        return c.getTimeInMillis();
    }

    private String getSearchUrl(int pageNo) {
        // Example: with type 1 and pageNo 2, the URL ends in "?type=1&pageNo=2&pageSize=10".
        return String.format(Constants.ANDROID_URL_BEANS_FORWARD_SHELL_LIST + "?type=%s&pageNo=%d&pageSize=%d",
                getArguments().getInt("type"),
                pageNo,
                PAGE_SIZE
        );
    }


    public void search() {
        // The empty and error views are hidden before the guard, so they disappear even when a
        // request is already running.
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        // Drops overlapping requests, such as load-more firing while a refresh is still pending.
        if (isSearching) {
            LogUtil.logd(TAG, "isSearching");
            return;
        }
        isSearching = true;
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(pageNo), REQUEST_SEARCH);
        searchSyncThread.execute(new EnumMethodType[0]);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Cancels the pending request and resets the flag so that the guard in search does not
        // block the fresh page-1 request.
        cancelThread(searchSyncThread);
        isSearching = false;
        list.clear();
        pageNo = 1;
        // Notifies the adapter after clearing so that it stops showing rows no longer in the list.
        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void clickRefresh() {
        // The loading overlay is hidden again in handleMessage once any response arrives.
        loadingView.setVisibility(View.VISIBLE);
        // Passes null because onRefresh never reads its parameter.
        onRefresh(null);
    }


}

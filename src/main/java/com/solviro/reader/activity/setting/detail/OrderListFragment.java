/*
 * Shows the user's pay orders between a start and an end date, loaded ten rows per page.
 * onCreateView finds views (the search button and date fields belong to the hosting activity),
 * builds the adapter, attaches listeners and ends with clickRefresh, which starts the first load.
 * search sends the date text and pageNo through a StringSyncThread. handleMessage gets the reply,
 * appends rows, advances pageNo and switches between error, empty and load-more states.
 * isSearching blocks a second request until a reply arrives, and onSmartRefresh cancels any
 * running request and resets list and page first.
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 订单列表fragment
 */

public class OrderListFragment extends BaseFragment implements ErrorView.IErrorViewListener {

    RecyclerView recyclerView;
    View loadingView;

    /**
     * Set in onAttach, before onCreateView, so initView can read the activity's own views and
     * initAdapter can build layout managers from it.
     */
    Activity mActivity;
    TextView startDateTextView;
    TextView endDateTextView;

    private CalendarPopupWindow calendarPopupWindow;
    private StringSyncThread searchSyncThread;
    /**
     * Tag given to each search thread and matched in handleMessage; a non-empty reply with another
     * tag only hides the loading and error views.
     */
    private final int REQUEST_SEARCH = 100;


    private LayoutInflater inflater;
    private SmartRefreshLayout smartRefreshLayout;
    private Button searchButton;
    /**
     * One-based page requested next; raised only after a full page arrives, and reset to 1 by
     * onSmartRefresh.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;
    private static final String TAG = "OrderListFragment";
    /**
     * Rows handed to the adapter in initAdapter; handleMessage appends each page and
     * onSmartRefresh clears it, each followed by notifyDataSetChanged.
     */
    private List<OrderListBean.DatasBean> list = new ArrayList<>();
    /**
     * Set when search starts a request, cleared by handleMessage or onSmartRefresh; search returns
     * early while it is true.
     */
    private boolean isSearching = false;
    OrderListAdapter orderListAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight so its reply does not come back after the fragment is
        // gone.
        cancelThread(searchSyncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) return false;

        // Cleared first so that even a failed or empty reply lets the next search run.
        isSearching = false;
        String str = (String) msg.obj;
        // An empty reply counts as a failure: spinners stop, the full error view appears only when
        // nothing is listed yet, otherwise the footer shows a load-more failure and the loaded
        // rows stay.
        if (TextUtils.isEmpty(str)) {
            loadingView.setVisibility(View.INVISIBLE);
            orderListAdapter.loadMoreComplete();
            smartRefreshLayout.finishRefresh();
            if (orderListAdapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                orderListAdapter.loadMoreFail();
            }
            return true;
        }
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        switch (msg.what) {
            case REQUEST_SEARCH:
                // A reply whose result flag is false takes the same failure path in the else
                // branch below.
                OrderListBean datas = (OrderListBean) JsonUtil.JsonToBean(str, OrderListBean.class);
                if (datas.isResult()) {
                    smartRefreshLayout.finishRefresh();
                    // The empty layout shows only when nothing is listed and this reply adds
                    // nothing, as for a first page with zero orders; an empty later page falls to
                    // the else branch and ends load-more.
                    if (orderListAdapter.getData().size() == 0 && (datas.getDatas() == null || datas.getDatas().size() == 0)) {
                        if (orderListAdapter.getEmptyView() != null) {
                            orderListAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        orderListAdapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(msg);
                    } else {
                        if (datas.getDatas() != null) list.addAll(datas.getDatas());
                        orderListAdapter.notifyDataSetChanged();
                        // A reply of 7 rows with PAGE_SIZE 10 is the last page, so load-more ends
                        // and pageNo stays; exactly 10 rows keeps load-more on and moves pageNo
                        // from 1 to 2.
                        if (datas.getDatas() == null || datas.getDatas().size() < PAGE_SIZE) {
                            //数据全部加载完毕
                            orderListAdapter.loadMoreEnd();
                        } else {
                            //成功获取更多数据
                            orderListAdapter.loadMoreComplete();
                            pageNo++;
                        }
                    }
                } else {
                    orderListAdapter.loadMoreComplete();
                    smartRefreshLayout.finishRefresh();
                    if (orderListAdapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        orderListAdapter.loadMoreFail();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        this.inflater = inflater;
        // initView must come before initAdapter, which needs recyclerView and smartRefreshLayout,
        // and setupListeners comes last because its clickRefresh already uses the adapter.
        initView(view);
        initAdapter();
        setupListeners();

        return view;
    }

    private void initAdapter() {
        orderListAdapter = new OrderListAdapter(list);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        orderListAdapter.setOnLoadMoreListener(new OrderListFragment$1(this), recyclerView);
        orderListAdapter.setOnItemClickListener(new OrderListFragment$2(this));
        recyclerView.setAdapter(orderListAdapter);
        // Keeps the list touchable while a pull-to-refresh runs.
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setOnMultiPurposeListener(new OrderListFragment$3(this));
    }

    private void initView(View view) {
        // search button and date fields live in the hosting activity's layout
        searchButton = (Button) mActivity.findViewById(R.id.btn_search);
        startDateTextView = (TextView) mActivity.findViewById(R.id.text_date_start);
        endDateTextView = (TextView) mActivity.findViewById(R.id.text_date_end);

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        // default range: first day of the current month until today
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: index 2 becomes "03", and %02d pads to two
        // digits, giving yyyy-MM-dd text that getTimeInMillisFromString later splits on '-'.
        String beginDate = String.format("%d-%02d-01", c.get(Calendar.YEAR),
                (c.get(Calendar.MONTH) + 1)
        );
        String endDate = String.format("%d-%02d-%02d", c.get(Calendar.YEAR),
                (c.get(Calendar.MONTH) + 1),
                c.get(Calendar.DATE));
        startDateTextView.setText(beginDate);
        endDateTextView.setText(endDate);
    }

    /**
     * Creates the popup on the first call and returns that same instance afterwards.
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        if (calendarPopupWindow == null) {

            View.inflate(mActivity, R.layout.popupwindow_calendar, null);

            calendarPopupWindow = new CalendarPopupWindow(mActivity);
        }
        return calendarPopupWindow;
    }

    private void setupListeners() {

        searchButton.setOnClickListener(new OrderListFragment$4(this));

        startDateTextView.setOnClickListener(new OrderListFragment$5(this));
        endDateTextView.setOnClickListener(new OrderListFragment$6(this));

        // Loads the first page with the default date range as soon as the views are wired.
        clickRefresh();
    }

    /**
     * getTimeInMillisFromString keeps the current time of day, so today's date gives a value just
     * before now and passes, while tomorrow fails.
     */
    public boolean checkDate(String date) {
        long selectedInMillis = getTimeInMillisFromString(date);
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        return selectedInMillis <= currentTimeMillis;
    }

    /**
     * Expects at least three '-'-separated parts in year-month-day order; fewer throw
     * ArrayIndexOutOfBoundsException. Only the date fields are set, so the time of day stays at
     * now, and the month is lowered by one for Calendar's zero-based months.
     */
    public long getTimeInMillisFromString(String date) {
        Calendar c = Calendar.getInstance();
        String[] split = date.split("-");
        c.set(StringUtil.str2Int(split[0]), StringUtil.str2Int(split[1]) - 1, StringUtil.str2Int(split[2]));
        return c.getTimeInMillis();
    }

    /**
     * With start S, end E and page 2 this gives
     * /accounts/pay/order?begindate=S&enddate=E&page=2&pageSize=10.
     */
    private String getSearchUrl(String startDate, String endDate, int page) {
        return String.format("/accounts/pay/order?begindate=%s&enddate=%s&page=%d&pageSize=%d",
                startDate,
                endDate,
                page,
                PAGE_SIZE
        );
    }

    /**
     * Empty and error views are hidden before the busy check, so even a dropped call clears them;
     * the current pageNo lets load-more continue from the next page.
     */
    public void search() {
        if (orderListAdapter.getEmptyView() != null) {
            orderListAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        if (isSearching) {
            LogUtil.logd(TAG, "isSearching");
            return;
        }
        isSearching = true;
        String startDate = startDateTextView.getText().toString().trim();
        String endDate = endDateTextView.getText().toString().trim();
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(startDate, endDate,pageNo), REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    /**
     * isSearching is reset after cancelling so search does not return early for the dropped
     * request; list and pageNo are reset so the reply is taken as page 1.
     */
    public void onSmartRefresh() {
        cancelThread(searchSyncThread);
        isSearching = false;
        list.clear();
        pageNo = 1;
        orderListAdapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void clickRefresh() {
        // The centre loading view appears only for this explicit refresh; handleMessage hides it
        // again.
        loadingView.setVisibility(View.VISIBLE);
        onSmartRefresh();
    }
}

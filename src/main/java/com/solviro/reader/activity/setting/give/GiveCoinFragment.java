/*
 * Shows a paged list of coin gift records for a date range that the user picks with calendar
 * popups. clickRefresh and onRefresh clear the shared list, reset pageNo to 1 and call search,
 * which starts a StringSyncThread for the /coin/detail2 query. handleMessage reads the reply by
 * its request code, appends items, advances pageNo, and switches between the loading, empty and
 * error views. The isSearching flag stops a new request from starting while one is running; it is
 * cleared by each reply and by every reset. The search button and the two date fields are found in
 * the host activity, so onAttach must store the activity before onCreateView runs.
 */
package com.solviro.reader.activity.setting.give;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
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
import com.solviro.reader.dic.EnumSiteType;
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

/**
 * 赠币记录界面片段
 */
public class GiveCoinFragment extends BaseFragment implements ErrorView.IErrorViewListener, OnRefreshListener {
    private static final String TAG = "GiveCoinFragment";

    /**
     * Request code passed to StringSyncThread in search and matched against message.what in
     * handleMessage.
     */
    private final int REQUEST_SEARCH = 100;
    private final int REQUEST_SEARCH_RUOCHU = 101;
    /**
     * Sent as pageSize in every query, so each load-more asks for up to 30 records.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Receives isOpenCommandExchange from every search reply that arrives with non-empty text.
     */
    public interface OnModelBackListener {
        void showExchange(boolean isOpen);
    }

    RecyclerView recyclerView;
    View loadingView;
    SmartRefreshLayout smartRefreshLayout;

    private Button searchButton;
    TextView startDateTextView;
    TextView endDateTextView;
    private StringSyncThread searchSyncThread;

    GiveCoinAdapter adapter;

    private LayoutInflater inflater;
    Activity activity;
    /**
     * One-based page for the next request. It is reset to 1 on refresh and is only incremented
     * when a reply says another page exists.
     */
    private int pageNo = 1;

    /**
     * The same list instance is passed to the adapter, so clear or addAll followed by
     * notifyDataSetChanged is what updates the rows.
     */
    private List<GiveCoinBean.ResultBean.RfBean.ItemsBean> list = new ArrayList<>();

    public void setOnModelBackListener(OnModelBackListener onModelBackListener) {
        this.onModelBackListener = onModelBackListener;
    }

    private OnModelBackListener onModelBackListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initView and the calendar popup both use this reference, so it must be set before
        // onCreateView.
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running request when the fragment is destroyed; handleMessage also checks
        // onDestory before touching views.
        cancelThread(searchSyncThread);
    }

    /**
     * True from the start of search until a reply or a reset. It keeps load-more from sending a
     * second request for the same page.
     */
    private boolean isSearching = false;

    @Override
    public boolean handleMessage(Message message) {
        // The fragment is gone, so its views are left alone.
        if (onDestory) {
            return false;
        }

        // Any reply, whether it succeeded or failed, ends the search so that the next load-more
        // can run.
        isSearching = false;

        String result = (String) message.obj;
        // Empty text is handled like a failed request in the else branch below.
        if (!TextUtils.isEmpty(result)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);

            if (REQUEST_SEARCH == message.what) {
                GiveCoinBean bean = (GiveCoinBean) JsonUtil.JsonToBean(result, GiveCoinBean.class);
                if (onModelBackListener != null) {
                    onModelBackListener.showExchange(bean.getResult().isIsOpenCommandExchange());
                }
                // Only status 1 is treated as success; any other status follows the failure path.
                if (bean.getStatus() == 1) {
                    smartRefreshLayout.setEnabled(true);
                    smartRefreshLayout.finishRefresh();
                    // Nothing is shown yet and this page has no items, so the empty layout is set
                    // and the method returns early. An existing empty view that search hid is made
                    // visible again first.
                    if (adapter.getData().size() == 0 && (bean.getResult().getRf() == null || bean.getResult().getRf().getItems().size() == 0)) {
                        if (null != adapter.getEmptyView()) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                        return super.handleMessage(message);
                    } else if (bean.getResult().getRf() == null) {
                        adapter.loadMoreEnd();
                    } else {
                        // New items are appended after the old ones. For example, page 1 with
                        // haveNextPage set makes pageNo 2, so the next load-more requests page 2.
                        list.addAll(bean.getResult().getRf().getItems());
                        adapter.notifyDataSetChanged();
                        if (!bean.getResult().getRf().isHaveNextPage()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            pageNo++;
                        }
                    }
                } else {
                    // On failure the error view appears only when the list is empty; otherwise
                    // loadMoreFail keeps the rows and lets load-more be retried.
                    adapter.loadMoreComplete();
                    smartRefreshLayout.setEnabled(true);
                    smartRefreshLayout.finishRefresh();
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        } else {
            // An empty reply gets the same handling as a failed status.
            loadingView.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first because initAdapter uses the views it finds. setupListeners runs
        // last because it calls clickRefresh, which needs the adapter.
        View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        initView(view);
        initAdapter();
        setupListeners();
        return view;
    }

    private void initAdapter() {
        adapter = new GiveCoinAdapter(list);
        smartRefreshLayout.setOnRefreshListener(this);
        // The refresh layout handles only pull-to-refresh; paging comes from the adapter's
        // load-more listener below.
        smartRefreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Load-more requests the page held in pageNo, which handleMessage advanced after the
        // previous page.
        adapter.setOnLoadMoreListener(() -> {
            search();
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {

        });
        recyclerView.setAdapter(adapter);
    }

    private void initView(View view) {
        // These three views come from the host activity's layout, not from this fragment's
        // inflated view.
        searchButton = activity.findViewById(R.id.btn_search);
        startDateTextView = activity.findViewById(R.id.text_date_start);
        endDateTextView = activity.findViewById(R.id.text_date_end);
        errorView = view.findViewById(R.id.error_view);
        recyclerView = view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        smartRefreshLayout = view.findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
    }

    private CalendarPopupWindow calendarPopupWindow;

    /**
     * 获取日历弹窗，首次调用时创建
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        // Built once and shared by both date fields. Each click replaces the select listener, so a
        // pick updates only the field that opened the popup.
        if (calendarPopupWindow == null) {
            View.inflate(activity, R.layout.popupwindow_calendar, null);
            calendarPopupWindow = new CalendarPopupWindow(activity);
        }
        return calendarPopupWindow;
    }

    private void setupListeners() {
        //搜索
        searchButton.setOnClickListener(v -> {
            clickRefresh();
        });
        startOrEndTimeClickListener();
        // Starts the first load as soon as the view is built.
        clickRefresh();
    }

    /**
     * 设置开始时间和结束时间的点击事件
     */
    private void startOrEndTimeClickListener() {
        Calendar c = Calendar.getInstance();
        // The defaults are the first day of the current month and today. Calendar months start at
        // 0, hence the +1, and %02d pads a month like 3 to "03".
        final String startInitialDate = String.format("%d-%02d-01", c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1));
        final String endInitialDate = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));

        //开始时间
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
                    @Override
                    public void onSelected(String dateString) {
                        // A date later than now is ignored and the field keeps its text; the popup
                        // closes either way.
                        if (checkDate(dateString)) {
                            startDateTextView.setText(dateString);
                        }
                        getCalendarPopupWindow().dissmiss();
                    }
                });
                getCalendarPopupWindow().show(
                        activity.getWindow().getDecorView(),
                        startDateTextView.getText().toString().equals("开始时间") ? startInitialDate : startDateTextView.getText().toString()
                );
            }
        });

        //结束时间
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
                    @Override
                    public void onSelected(String dateString) {
                        if (checkDate(dateString)) {
                            endDateTextView.setText(dateString);
                        }
                        getCalendarPopupWindow().dissmiss();
                    }
                });
                getCalendarPopupWindow().show(
                        activity.getWindow().getDecorView(),
                        endDateTextView.getText().toString().equals("结束时间") ? endInitialDate : endDateTextView.getText().toString()
                );
            }
        });
    }

    /**
     * 此函数功能是判断所选时间是否在当前时间之前
     *
     * @param dateString: 所选时间
     * @return: 所选时间是否在当前时间之前
     */
    public boolean checkDate(String dateString) {
        // The selected day keeps the current time of day from getInstance, so today's date passes.
        // A malformed string gives 0 and also passes.
        long selectedInMillis = getTimeInMillisFromString(dateString);
        Calendar nowCalendar = Calendar.getInstance();
        long nowInMillis = nowCalendar.getTimeInMillis();
        return selectedInMillis <= nowInMillis;
    }

    /**
     * 把XXXX-XX-XX格式的日期字符串转换成时间戳
     *
     * @param dateString XXXX-XX-XX格式的日期字符串，不足三段时返回0
     * @return 时间戳
     */
    public long getTimeInMillisFromString(String dateString) {
        Calendar c = Calendar.getInstance();
        String[] stringArray = dateString.split("-");
        // A string with fewer than three dash-separated parts, such as "2020", returns 0.
        if (stringArray.length < 3) {
            return 0;
        }
        // The month is reduced by 1 for Calendar's 0-based months. The hour, minute and second
        // fields stay at the current time.
        c.set(StringUtil.str2Int(stringArray[0]), StringUtil.str2Int(stringArray[1]) - 1, StringUtil.str2Int(stringArray[2]));
        return c.getTimeInMillis();
    }

    /**
     * Builds the relative query path. An empty begin or end date leaves that parameter blank.
     */
    private String getSearchUrl(String beginDate, String endDate, int pageNo) {
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            return String.format("/coin/detail2?beginDate=%s&endDate=%s&pageNo=%d&pageSize=%d", beginDate, endDate, pageNo, PAGE_SIZE);
        } else {
            return String.format("/coin/detail2?beginDate=%s&endDate=%s&pageNo=%d&pageSize=%d", beginDate, endDate, pageNo, PAGE_SIZE);
        }

    }

    public void search() {
        // Stale empty and error views are hidden before the guard, so this also happens when a
        // search is already running.
        if (null != adapter.getEmptyView()) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        if (isSearching) {
            LogUtil.logd(TAG, "isSearching");
            return;
        }
        isSearching = true;
        // A placeholder label becomes an empty string, so no date bound is sent for that side.
        String beginDate = startDateTextView.getText().toString().trim().equals("开始时间") ? "" : startDateTextView.getText().toString().trim();
        String endDate = endDateTextView.getText().toString().trim().equals("结束时间") ? "" : endDateTextView.getText().toString().trim();
        // The thread is kept in a field so that refresh and onDestroy can cancel it.
        searchSyncThread = new StringSyncThread(handler, getSearchUrl(beginDate, endDate, pageNo), REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh cancels the running request and clears isSearching, so the new page-1
        // search is not skipped by the guard.
        cancelThread(searchSyncThread);
        isSearching = false;
        list.clear();
        pageNo = 1;
        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void clickRefresh() {
        // Same reset as onRefresh, but it also shows the full loading view. The search button and
        // setupListeners call it too.
        loadingView.setVisibility(View.VISIBLE);
        cancelThread(searchSyncThread);
        isSearching = false;
        list.clear();
        pageNo = 1;
        adapter.notifyDataSetChanged();
        search();
    }
}

/*
 * Shows one page at a time of account transaction records for a date range, either for a consume
 * type or for a single book, with the range taken from two date views in the host activity.
 * onCreate reads the type, book id and optional dates from the host intent, and onCreateView wires
 * the views, adapter and listeners and then starts the first load. A full reload goes through
 * onRefresh, which resets paging and calls search. search builds a URL from the displayed dates
 * and runs a StringSyncThread, and handleMessage takes the reply, appends the page and advances
 * page_current. The adapter's load-more callback calls search again for the next page, and
 * isSearching lets only one request run at a time.
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.cartoon.CartoonDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the ErrorView retry listener through clickRefresh and as the refresh layout's listener
 * through onRefresh.
 */
public class DetailListFragment extends BaseFragment implements ErrorView.IErrorViewListener, OnRefreshListener {

    public static final int REQUEST_CODE = 100;
    TextView startDateTextView;
    TextView endDateTextView;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    View loadingView;

    DetailListAdapter detailAdapter;
    /**
     * The two message codes tell handleMessage which URL was queried, and so which success key the
     * reply carries.
     */
    private final int SEARCH_ORDER = 101;
    private final int SEARCH_BOOK_ORDER = 105;
    private final int count_per_page = 10;

    private Button searchButton;
    /**
     * Sent to the server as pageSize and also compared with the returned row count to detect the
     * last page.
     */
    private final static int PAGE_SIZE = 20;
    private int current_status = 1;
    /**
     * One-based page index; onRefresh resets it to 1 and handleMessage increments it only after a
     * full page arrives.
     */
    private int page_current = 1;
    private boolean loadingMore = true;
    private StringSyncThread searchSyncThread;
    private String beginDate;
    private String endDate;
    private LayoutInflater inflater;
    /**
     * This same list is handed to the adapter at construction; the fragment adds to it and clears
     * it directly, then calls notifyDataSetChanged.
     */
    List<JSONObject> dataList = new ArrayList<>();
    /**
     * Consume type code from the intent extra "value"; it selects the row layout, the unit label
     * and which URL search uses.
     */
    private byte typeValue;
    /**
     * Unit label shown by the adapter; this is the default, and onCreate may replace it based on
     * typeValue.
     */
    private String unit = "岩币";
    private int bookId;
    private CalendarPopupWindow calendarPopupWindow;
    /**
     * Set when a request starts and cleared when its reply arrives or when onRefresh runs, so
     * load-more callbacks cannot stack requests.
     */
    private boolean isSearching = false;
    /**
     * Intent extra passed through unchanged as the "type" query parameter of both URLs.
     */
    private int type;
    /**
     * Assigned in onAttach, which the framework calls before onCreate, so onCreate can read the
     * intent through it.
     */
    Activity mActivity;

    public DetailListFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginDate = mActivity.getIntent().getStringExtra("beginDate");
        endDate = mActivity.getIntent().getStringExtra("endDate");
        typeValue = mActivity.getIntent().getByteExtra("value", (byte) 0);
        type = mActivity.getIntent().getIntExtra("type", 0);

        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        // Picks one alternative unit label for SHELL_U_MONEY_SUB and another for the two coin-card
        // and sign-in types; all other types keep the default.
        if (typeValue == EnumConsumeType.SHELL_U_MONEY_SUB.getValue()) {
            unit = "黑豆";
        } else if (typeValue == EnumConsumeType.EQUALS_YANBI_CARD.getValue() ||
                typeValue == EnumConsumeType.SIGN_ZENGBI.getValue()) {
            unit = "赠币";
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the in-flight search thread to cancelThread so the request does not outlive the
        // fragment.
        cancelThread(searchSyncThread);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
        // setupViews must run first: initAdapter needs recyclerView and smartRefreshLayout, and
        // clickRefresh needs loadingView and the date views that getUrl reads.
        setupViews(view);
        initAdapter();
        setupListeners();
        clickRefresh();
        return view;
    }

    private void initAdapter() {
        // getResId depends on typeValue, which onCreate has already read.
        detailAdapter = new DetailListAdapter(getResId(), dataList);
        detailAdapter.setUnit(unit);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        smartRefreshLayout.setOnRefreshListener(this);
        // Paging is handled by the adapter's load-more listener, not by the refresh layout.
        smartRefreshLayout.setEnableLoadmore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Each load-more request calls search, which fetches page_current; handleMessage has
        // already advanced it after the previous full page.
        detailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search();
            }
        }, recyclerView);

        detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click on an empty list before the position is indexed.
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) adapter.getData().get(position);
                // Uses the clicked row's own "type" field, not the fragment's typeValue; codes
                // that EnumConsumeType does not know give null and are ignored.
                byte type = (byte) JsonUtil.getByte(jsonObject, "type");
                EnumConsumeType enumConsumeType = EnumConsumeType.getEnum(type);
                if (enumConsumeType == null) {
                    return;
                }
                // Only chapter and cartoon-chapter rows navigate, each passing the row's bookId;
                // other types do nothing on click.
                switch (enumConsumeType) {
                    case CHAPTER:
                        //跳转书籍详情
                        Intent intent = new Intent(mActivity, BookDetailActivity.class);
                        intent.putExtra("bookId", JsonUtil.getInt(jsonObject, "bookId"));
                        startActivity(intent);
                        break;

                    case CARTOON_CHAPTER:
                        Intent cartoonIntent = new Intent(mActivity, CartoonDetailActivity.class);
                        cartoonIntent.putExtra("bookId", JsonUtil.getInt(jsonObject, "bookId"));
                        startActivity(cartoonIntent);
                        break;
                }


            }
        });
        recyclerView.setAdapter(detailAdapter);
    }

    private void setupViews(View view) {
        // These three views are looked up in the host activity's layout, not in the fragment's, so
        // that layout must already contain them or setupListeners will fail on null.
        searchButton = (Button) mActivity.findViewById(R.id.btn_search);

        startDateTextView = (TextView) mActivity.findViewById(R.id.text_date_start);
        endDateTextView = (TextView) mActivity.findViewById(R.id.text_date_end);

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        loadingView = view.findViewById(R.id.loading_view);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshable_view);
        // Makes the error view's retry action call clickRefresh.
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        String strBegin;
        String strEnd;

        System.out.println("detailListFragment--->beginDate=" + beginDate);
        System.out.println("detailListFragment--->endDate=" + endDate);

        // With no dates in the intent, the range defaults to the first day of the current month
        // through today.
        if (StringUtil.strIsNull(beginDate) || StringUtil.strIsNull(endDate)) {//第一次没选的时候

            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1; %02d pads month and day, so month index
            // 2 is written as "03" and day 1 as "01".
            strBegin = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), 1);
            strEnd = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DATE));

        } else { //第二次选择的时候

            strBegin = beginDate;
            strEnd = endDate;

        }


        startDateTextView.setText(strBegin);
        endDateTextView.setText(strEnd);


    }


    /**
     * One popup is created lazily and shared by both date pickers; each open replaces its selected
     * date, bounds and listener.
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        if (calendarPopupWindow == null) {
            calendarPopupWindow = new CalendarPopupWindow(mActivity);
        }
        return calendarPopupWindow;
    }


    private void setupListeners() {
        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Load-more stays disabled unless both dates pass validation, after which it is
                // re-enabled.
                smartRefreshLayout.setEnableLoadmore(false);

                if (StringUtil.strIsNull(startDateTextView.getText().toString().trim()) || StringUtil.strIsNull(endDateTextView.getText().toString().trim())) {
                    showToast("请选择日期");
                    return;
                }
                if (!checkDate(startDateTextView.getText().toString().trim())) {
                    showToast("不可查询未来日期记录");
                    return;
                }
                if (!checkDate(endDateTextView.getText().toString().trim())) {
                    showToast("不可查询未来日期记录");
                    return;
                }
                smartRefreshLayout.setEnableLoadmore(true);
                // autoRefresh goes through the refresh listener registered in initAdapter, which
                // leads to onRefresh and a page-1 search.
                smartRefreshLayout.autoRefresh();
            }
        });

        startDateTextView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The start picker is bounded below by the popup's LASTMONTH constant and above by
                // the current end date, so the start cannot pass the end.
                getCalendarPopupWindow()
                        .setSelectedDate(startDateTextView.getText().toString().trim())
                        .setMinDate(CalendarPopupWindow.Constant.LASTMONTH)
                        .setMaxDate(endDateTextView.getText().toString().trim())
                        .setOnDataSelectedListener(new CalendarPopupWindow.OnDateSelectedListener() {
                            @Override
                            public void onSelected(String date) {
                                startDateTextView.setText(date);
                            }
                        })
                        .show(DetailListFragment.this.endDateTextView);

            }
        });

        endDateTextView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The end picker runs from the current start date up to the popup's NOW constant.
                getCalendarPopupWindow()
                        .setSelectedDate(endDateTextView.getText().toString().trim())
                        .setMinDate(startDateTextView.getText().toString().trim())
                        .setMaxDate(CalendarPopupWindow.Constant.NOW)
                        .setOnDataSelectedListener(new CalendarPopupWindow.OnDateSelectedListener() {
                            @Override
                            public void onSelected(String date) {
                                endDateTextView.setText(date);
                            }
                        })
                        .show(DetailListFragment.this.endDateTextView);


            }
        });

    }

    //判断日期是不是未来时间
    public boolean checkDate(String strDate) {
        // The parsed date keeps the current time of day, so a date of today resolves to an earlier
        // instant than tNow and passes, while any later date fails.
        long tDate = getTimeInMillisFromString(strDate);
        Calendar calendar = Calendar.getInstance();
        long tNow = calendar.getTimeInMillis();

        if (tDate > tNow) {
            return false;
        }

        return true;
    }

    //由a-b-c形式的日期转换成据1970纪元的毫秒时间数
    public long getTimeInMillisFromString(String strDate) {
        // Calendar.getInstance starts from the current instant; only year, month and day are
        // replaced below, so the hours, minutes and seconds stay as they are.
        Calendar calendar = Calendar.getInstance();
        // Expects "year-month-day" with at least three parts; fewer parts make the datas[1] or
        // datas[2] access throw.
        String datas[] = strDate.split("-");

        // The month is reduced by 1 because Calendar months are zero-based.
        calendar.set(StringUtil.str2Int(datas[0]), StringUtil.str2Int(datas[1]) - 1, StringUtil.str2Int(datas[2]));

        return calendar.getTimeInMillis();
    }

    private String getUrl() {
        String strBegin = startDateTextView.getText().toString().trim();
        String strEnd = endDateTextView.getText().toString().trim();

        // Dates are read from the text views at each call, so load-more requests use whatever
        // range is displayed; for example typeValue 3 on the second page gives
        // ".../detail2/3?...&pageNo=2&pageSize=20&type=...".
        String url = String.format("/accounts/pay/history/detail2/%d?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d&type=%d", typeValue, strBegin, strEnd, page_current, PAGE_SIZE, type);
        return url;
    }

    private String getBookUrl() {
        String strBegin = startDateTextView.getText().toString().trim();
        String strEnd = endDateTextView.getText().toString().trim();

        // Book variant: the path is keyed by bookId from the intent instead of by typeValue; the
        // query parameters are the same.
        String url = String.format("/accounts/pay/history/book/%d/detail?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d&type=%d", bookId, strBegin, strEnd, page_current, PAGE_SIZE, type);
        return url;
    }

    public void search() {
        // Hides the empty and error views before every attempt, including attempts that the
        // isSearching guard then stops.
        if (detailAdapter.getEmptyView() != null) {
            detailAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        if (!isSearching) {
            isSearching = true;
        } else {
            return;
        }


        // Chapter, cartoon-chapter and SHELL_U_MONEY_SUB records are fetched per book; every other
        // type uses the per-type URL, and the message code tells the reply apart.
        if (typeValue == EnumConsumeType.CHAPTER.getValue() ||
                typeValue == EnumConsumeType.CARTOON_CHAPTER.getValue() ||
                typeValue == EnumConsumeType.SHELL_U_MONEY_SUB.getValue()
                ) {
            searchSyncThread = new StringSyncThread(handler, getBookUrl(), SEARCH_BOOK_ORDER);
        } else {
            searchSyncThread = new StringSyncThread(handler, getUrl(), SEARCH_ORDER);
        }

        searchSyncThread.execute();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // onDestory comes from the base class; replies that arrive after destruction are dropped
        // without touching the views.
        if (onDestory) {
            return false;
        }
        // Cleared before any branch, so a success and a failure both allow the next search.
        isSearching = false;
        String result = (String) msg.obj;
        LogUtil.logd("handleMessage", result);
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        // An empty reply is a failed request: with nothing loaded the error view is shown,
        // otherwise the adapter switches to its load-more failed state.
        if (TextUtils.isEmpty(result)) {
            loadingView.setVisibility(View.INVISIBLE);
            detailAdapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();
            if (detailAdapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                detailAdapter.loadMoreFail();
            }
        } else {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);

            switch (msg.what) {
                case SEARCH_ORDER:
                    // Per-type replies report success under the key "result".
                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();
                        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "datas");

                        List<JSONObject> mDatas = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                mDatas.add(JsonUtil.getJSONObject(jsonArray, i));
                            }
                        }
                        // An empty first page shows the empty view and returns early, without
                        // changing dataList or page_current.
                        if (detailAdapter.getData().size() == 0 && (mDatas == null || mDatas.size() == 0)) {
                            if (detailAdapter.getEmptyView() != null) {
                                detailAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            }

                            detailAdapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                            return super.handleMessage(msg);
                        }

                        dataList.addAll(mDatas);
                        detailAdapter.notifyDataSetChanged();
                        // A short page ends paging; for example 20 rows move page_current from 1
                        // to 2 and keep load-more on, while 7 rows call loadMoreEnd.
                        if (mDatas.size() < PAGE_SIZE) {
                            detailAdapter.loadMoreEnd();
                        } else {
                            detailAdapter.loadMoreComplete();
                            page_current++;
                        }

                    } else {
                        // A reply that says it failed is handled the same way as an empty reply.
                        loadingView.setVisibility(View.INVISIBLE);
                        detailAdapter.loadMoreComplete();
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();
                        if (detailAdapter.getData().size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            detailAdapter.loadMoreFail();
                        }
                    }
                    break;
                case SEARCH_BOOK_ORDER:
                    // Book replies report success under "status" instead of "result"; the rest of
                    // this branch matches the per-type branch.
                    if (JsonUtil.getBoolean(jsonObject, "status")) {
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();
                        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "datas");

                        List<JSONObject> mDatas = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                mDatas.add(JsonUtil.getJSONObject(jsonArray, i));
                            }
                        }
                        if (detailAdapter.getData().size() == 0 && (mDatas == null || mDatas.size() == 0)) {
                            if (detailAdapter.getEmptyView() != null) {
                                detailAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            }

                            detailAdapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
                            return super.handleMessage(msg);
                        }

                        dataList.addAll(mDatas);
                        detailAdapter.notifyDataSetChanged();
                        if (mDatas.size() < PAGE_SIZE) {
                            detailAdapter.loadMoreEnd();
                        } else {
                            detailAdapter.loadMoreComplete();
                            page_current++;
                        }

                    } else {
                        loadingView.setVisibility(View.INVISIBLE);
                        detailAdapter.loadMoreComplete();
                        smartRefreshLayout.setEnabled(true);
                        smartRefreshLayout.finishRefresh();
                        if (detailAdapter.getData().size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            detailAdapter.loadMoreFail();
                        }
                    }

            }
        }
        return true;
    }

    @Override
    public void clickRefresh() {
        // Shows the full-screen loading view, which handleMessage hides on every non-empty reply
        // and on an empty one.
        loadingView.setVisibility(View.VISIBLE);
        // onRefresh does not read its argument, so null is acceptable here.
        onRefresh(null);
    }

    private int getResId() {
        // The chapter-item layout is the fallback for unknown codes and for types not listed
        // below; the recharge-like types share one layout and CHAPTER has its own.
        int resId = R.layout.deal_chapter_item_view;
        EnumConsumeType enumConsumeType = EnumConsumeType.getEnum(typeValue);
        if (enumConsumeType != null) {
            switch (enumConsumeType) {
                case TOPUP:
                case TAKEPRIZE:
                case REFUND:
                case TRANSFER:
                case TAKEHONGBAO:
                case HONGBAOREFUND:
                case REWARDREFUND:
                case LOTTERYAWARDS:
                    resId = R.layout.deal_recharge_item_view;
                    break;

                case CHAPTER:
                    resId = R.layout.list_item_book_consume_detail;
                    break;
            }
        }


        return resId;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Cancels any pending request and clears isSearching first; otherwise search would return
        // early while an old request is still outstanding.
        cancelThread(searchSyncThread);
        isSearching = false;
        dataList.clear();
        // Restarting at page 1 with an emptied list means the reply replaces the old rows instead
        // of adding to them.
        page_current = 1;
        detailAdapter.notifyDataSetChanged();
        search();
    }





}

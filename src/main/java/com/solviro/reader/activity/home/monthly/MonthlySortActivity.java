/*
 * Shows a paged list of monthly-subscription books that can be narrowed by three radio groups:
 * sort, words and order. Creation, pull-to-refresh, the list's own refresh, the error view's retry
 * and any filter change all call GetBookListData with TYPE_REFRESH, which resets page_current to
 * 1; load-more first raises page_current and then passes TYPE_ADD. Each call starts a
 * StringSyncThread whose reply comes back to handleMessage through the shared handler, tagged with
 * WHAT_BOOK_LIST. handleMessage reads msg.arg1 as the request type, so it can either replace or
 * extend list. page_current and the sort, words and order strings are shared by every request
 * path.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.views.OnMonthlyShelfViewClickListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.RadioGroup;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 包月分类列表
 */
public class MonthlySortActivity extends BaseFragmentActivity implements View.OnClickListener,OnMonthlyShelfViewClickListener, RadioGroup.OnCheckedChangeListener, ErrorView.IErrorViewListener {

    /**
     * Sent as the pageSize query parameter of every list request.
     */
    private final static int PAGE_SIZE = 20;
    /**
     * The what value that tags list requests and selects the reply branch in handleMessage.
     */
    private static final int WHAT_BOOK_LIST = 7878574;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * TYPE_ADD makes handleMessage append the reply to list. TYPE_REFRESH makes GetBookListData
     * restart at page 1 and makes handleMessage clear list first.
     */
    private final static int TYPE_ADD = 1225;
    private final static int TYPE_REFRESH = 1228;

    /**
     * Passed to the login flow from onClick; onActivityResult matches it to open
     * MonthlyDetailActivity after a login.
     */
    private final int REQUEST_CODE_TO_LOGIN = 7527;

    private DelegateAdapter delegateAdapter;
    private MonthlySearchAdapter adapter9;
    private List<JSONObject> list;
    protected SRecyclerView recyclerView;
    protected ErrorView errorView;
    private boolean isInit;
    private StringSyncThread bookListThread;
    protected String url;
    View rootView;
    protected String urlTemp;
    private int pageSize = 20;
    /**
     * The 1-based page number put in the next request. It is reset to 1 by refreshes, raised by
     * onLoadMore, and compared with totalPage to stop paging.
     */
    int page_current = 1;
    private RadioGroup radioGroupSort;
    private RadioGroup radioGroupWords;
    private RadioGroup radioGroupOrder;

    /**
     * The sort, words and order values go into the query string exactly as stored. "-1" for words
     * and "0" for order match the "all" buttons, and "0" is also the sort fallback when no enum
     * matches.
     */
    private String sort = "0";
    private String words = "-1";
    private String order = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_sort);

        rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.text_toolbar_buyMonthly).setOnClickListener(this);
        setupGoback();
        setToolBarHeight(rootView, toolbar, "包月分类");
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe_monthly);
        // 启用下拉刷新
        swipeRefreshLayout.setEnabled(true);
        // 设置下拉刷新进度条颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        if (swipeRefreshLayout != null) {
            // 设置监听
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
        setLoadingView(rootView);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        isInit = true;
        recyclerView = (SRecyclerView) rootView.findViewById(R.id.recyclerView_monthly);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreProgressView(R.layout.progress_bar);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of view type 9 in the pool shared with the list.
        viewPool.setMaxRecycledViews(9, 10);
        recyclerView.setRecycledViewPool(viewPool);

        list = new ArrayList();
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        recyclerView.setAdapter(delegateAdapter);
        // page_current is raised before the request, so after the first page a load-more asks for
        // pageNo=2.
        recyclerView.setLoadingListener(new SRecyclerView.SuperLoadingListener() {
            @Override
            public void onRefresh() {
                GetBookListData(TYPE_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // 加载更多...
                page_current += 1;
                GetBookListData(TYPE_ADD);
            }
        });

        radioGroupSort = (RadioGroup) rootView.findViewById(R.id.radioGroup_sort);
        radioGroupWords = (RadioGroup) rootView.findViewById(R.id.radioGroup_words);
        radioGroupOrder = (RadioGroup) rootView.findViewById(R.id.radioGroup_order);

        radioGroupSort.setOnCheckedChangeListener(this);
        radioGroupWords.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);

        // First load, using page 1 and the default filters.
        GetBookListData(TYPE_REFRESH);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean state = false;
        // Once the activity is destroyed, replies are ignored and false is returned without
        // touching any view.
        if (!onDestory) {
            String json = (String) msg.obj;
            JSONObject jsonObject = JsonUtil.getJSONObject(json);
            JsonUtil.getString(jsonObject, "message");
            switch (msg.what) {
                // 包月书籍列表数据获取
                case WHAT_BOOK_LIST:
                    // The loading view and the swipe spinner are stopped whatever the result. The
                    // list is shown and filled only when "result" is true.
                    disLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONArray data = JsonUtil.getJSONArray(jsonObject, "data");
                        int totalPage = JsonUtil.getInt(jsonObject, "totalPage");

                        // A refresh reply replaces the earlier rows, and an add reply is appended
                        // after them.
                        if (msg.arg1 == TYPE_REFRESH) {
                            list.clear();
                        }
                        if (null != data && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                list.add(JsonUtil.getJSONObject(data, i));
                            }
                        }
                        if (null == adapter9) {
                        }
                        delegateAdapter.notifyDataSetChanged();
                        // For example, with totalPage 3, page 3 marks the list as having no more
                        // rows, while page 2 only ends the current load so another load-more can
                        // follow.
                        if (page_current >= totalPage) {
                            recyclerView.setNoMore(true);
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }
                    break;
            }
            // Every message, whatever its what value, is also passed to the base class.
            state = super.handleMessage(msg);
        }

        return state;
    }

    // 下拉刷新监听
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Stops the spinner after 3000 ms even if no reply has come. handleMessage also stops it
        // when a reply arrives.
        @Override
        public void onRefresh() {
            // 下拉刷新数据
            GetBookListData(TYPE_REFRESH);
            // 超时后停止刷新动画
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 3000);
        }
    };

    @Override
    public void clickRefresh() {
        recyclerView.setVisibility(View.GONE);
        GetBookListData(TYPE_REFRESH);
    }

    /**
     * With defaults on page 2, the query is ?pageSize=20&pageNo=2&words=-1&sort=0&order=0. Only
     * the thread reference is replaced here; nothing in this method stops a request that is
     * already running.
     */
    final void GetBookListData(int type) {
        if (TYPE_REFRESH == type) {
            page_current = 1;
        }
        bookListThread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_LIST + "?pageSize=" + PAGE_SIZE + "&pageNo=" + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order, WHAT_BOOK_LIST, type);
        bookListThread.execute();
    }

    /**
     * 点击事件
     */
    @Override
    public void onBookViewItemClick(int bookId) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        // The int id is boxed and stored under "bookId" for BookDetailActivity.
        bundle.putSerializable("bookId", bookId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TO_LOGIN) {// 登录
            // A result code of 1 from the login screen opens the subscription detail page the user
            // asked for before logging in.
            if (resultCode == 1) {
                startActivity(new Intent(this, MonthlyDetailActivity.class));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text_toolbar_buyMonthly:
                // A user who is not logged in is sent to login with REQUEST_CODE_TO_LOGIN;
                // onActivityResult then finishes the trip to MonthlyDetailActivity.
                if (!isLogin()) {
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_TO_LOGIN);
                } else {
                    final Intent intent = new Intent(this, MonthlyDetailActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For the sort group, the checked button's trimmed label is looked up by name in
        // EnumBookSortType, and an unknown label falls back to "0". The words and order groups
        // share one switch on button ids.
        if (group.getId() == R.id.radioGroup_sort) {
            EnumBookSortType enumByName = EnumBookSortType.getEnumByName(((RadioButton) rootView.findViewById(checkedId)).getText().toString().trim());
            if (enumByName != null) {
                sort = enumByName.getValue() + "";
            } else {
                sort = "0";
            }
            // The new query starts at page 1, and the loading view is shown until handleMessage
            // hides it.
            GetBookListData(TYPE_REFRESH);
            loading();
        } else {

            // An id that is not listed leaves all filters unchanged but still reloads page 1.
            switch (checkedId) {
                case R.id.rbtn_words_all:
                    words = "-1";
                    break;
                case R.id.rbtn_words_1:
                    words = "1";
                    break;
                case R.id.rbtn_words_2:
                    words = "2";
                    break;
                case R.id.rbtn_words_3:
                    words = "3";
                    break;
                case R.id.rbtn_words_4:
                    // The fourth words button sends "5".
                    words = "5";
                    break;

                case R.id.rbtn_order_all:
                    order = "0";
                    break;
                case R.id.rbtn_order_1:
                    order = "1";
                    break;
                case R.id.rbtn_order_2:
                    order = "2";
                    break;
                case R.id.rbtn_order_3:
                    order = "3";
                    break;
                case R.id.rbtn_order_4:
                    order = "4";
                    break;
                case R.id.rbtn_order_6:
                    order = "6";
                    break;
            }
            GetBookListData(TYPE_REFRESH);
            loading();
        }
    }
}

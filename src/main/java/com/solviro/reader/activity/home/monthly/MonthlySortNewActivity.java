/*
 * Shows the monthly-subscription category list from the search endpoint with vip=true, filtered by
 * the sort, words and order radio groups. onRefuse starts every new query: it clears the rows,
 * resets the page, raises requestWhat and fetches page 1. Load-more then calls GetBookListData for
 * the current page. handleMessage drops replies tagged with an older requestWhat, appends current
 * ones, and moves page_current on only after a full page. lock holds the filter string of the last
 * request, so checking a filter that leaves the combination unchanged does not reload.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.RadioGroup;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包月分类
 */
public class MonthlySortNewActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ErrorView.IErrorViewListener {

    /**
     * Base what value. The first onRefuse makes requestWhat one higher, and replies tagged from
     * this value up to just below requestWhat are stale.
     */
    private static final int WHAT_BOOK_LIST = 7878574;

    private final static int TYPE_ADD = 1225;
    private final static int TYPE_REFRESH = 1228;


    private StringSyncThread bookListThread;

    /**
     * The what of the current filter's requests. onRefuse moves it on, so replies to requests
     * made for an earlier filter are told apart and dropped.
     */
    private int requestWhat = WHAT_BOOK_LIST;

    @BindView(R.id.error_view)
    ErrorView errorView;


    /**
     * Raised only in handleMessage after a full page. After a failed or short page it stays put,
     * so a retry asks for the same page again.
     */
    private int page_current = 1;
    private RadioGroup radioGroupSort;
    private RadioGroup radioGroupWords;
    private RadioGroup radioGroupOrder;

    /**
     * "-1" is both the start value and the fallback when a sort label matches no enum.
     */
    private String sort = "-1";
    private String words = "-1";
    private String order = "0";
    /**
     * Passed to the adapter in initAdapter. This class changes it and then notifies the adapter,
     * and item clicks read from it by position.
     */
    List<BookLibrarySortResult.DataBean.ContentBean> bookList = new ArrayList<>();
    /**
     * Sort, words and order joined with no separator at request time; the defaults give "-1-10".
     */
    private String lock = "";
    private View load_view;
    private TextView text_toolbar_buyMonthly;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    MonthlySortAdapter adapter;
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finish_classify);
        ButterKnife.bind(this);
        // initAdapter must run before initLogic, because onRefuse calls
        // adapter.notifyDataSetChanged and GetBookListData reads the adapter's empty view.
        initView();
        initAdapter();
        initLogic();
    }

    private void initLogic() {


        radioGroupSort = (RadioGroup) findViewById(R.id.radioGroup_sort);
        radioGroupWords = (RadioGroup) findViewById(R.id.radioGroup_words);
        radioGroupOrder = (RadioGroup) findViewById(R.id.radioGroup_order);
        load_view = findViewById(R.id.loading_view);
        text_toolbar_buyMonthly = (TextView) findViewById(R.id.text_toolbar_buyMonthly);
        text_toolbar_buyMonthly.setVisibility(View.VISIBLE);
        errorView.setListener(this);

        radioGroupSort.setOnCheckedChangeListener(this);
        radioGroupWords.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);
        // First load, using the default filters.
        onRefuse();

    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        adapter = new MonthlySortAdapter(bookList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for page_current, which handleMessage has already moved past the last full
                // page.
                GetBookListData();
            }
        }, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MonthlySortNewActivity.this, BookDetailActivity.class);
                // Passes the clicked book's id as an int extra.
                intent.putExtra("bookId", bookList.get(position).getId());
                startActivity(intent);
            }
        });
        rvList.setAdapter(adapter);


    }

    private void initView() {
        View rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        View root_layout = findViewById(R.id.root);
        toolbar.findViewById(R.id.text_toolbar_buyMonthly).setOnClickListener(this);
        setupGoback();
        setToolBarHeight(root_layout, toolbar, "包月分类");
    }

    /**
     * Hides any empty view, records lock and tags the request with requestWhat. For page 1 with
     * defaults, the query ends in size=20&page=1&words=-1&sort=-1&order=0&vip=true.
     */
    final void GetBookListData() {
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        lock = sort + words + order;
        bookListThread = new StringSyncThread(handler, SolviRoApi.SEARCH_DOMAIN + "all?size=" + PAGE_SIZE + "&page=" + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order + "&vip=true", requestWhat);
        bookListThread.execute();
    }

    private final static int PAGE_SIZE = 20;

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is destroyed are ignored.
        if (onDestory) return false;
        // After two onRefuse calls, requestWhat is WHAT_BOOK_LIST + 2, so a reply tagged
        // WHAT_BOOK_LIST + 1 is taken in here without touching the list. Messages with unrelated
        // what values go on.
        if (msg.what >= WHAT_BOOK_LIST && msg.what < requestWhat) return true;
        String json = (String) msg.obj;

        // A non-empty body hides the error and loading views, but it is parsed only when its what
        // equals requestWhat. An empty body takes the failure branch below.
        if (!TextUtils.isEmpty(json)) {
            errorView.setVisibility(View.INVISIBLE);
            load_view.setVisibility(View.INVISIBLE);
            if (requestWhat == msg.what) {
                BookLibrarySortResult result = (BookLibrarySortResult) JsonUtil.JsonToBean(json, BookLibrarySortResult.class);
                // If parsing fails, an empty list shows the error view; otherwise the adapter
                // marks the load as failed so the footer can retry the same page.
                if (result == null || result.getData() == null) {
                    adapter.loadMoreComplete();
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                } else {
                    // An empty first page shows the empty layout and hands the message to the base
                    // class without adding rows.
                    if (adapter.getData().size() == 0 && result.getData().getContent().size() == 0) {
                        if (adapter.getEmptyView() != null) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpicy_search_book, rvList);
                        return super.handleMessage(msg);
                    }
                    bookList.addAll(result.getData().getContent());
                    adapter.notifyDataSetChanged();
                    // A page of 20 rows ends the load and moves on to the next page. A page of 13
                    // rows ends paging and leaves page_current unchanged.
                    if (result.getData().getContent().size() < PAGE_SIZE) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        page_current += 1;
                    }
                }
            }
        } else {
            // An empty body is treated as a failed request, in the same way as a parse failure.
            load_view.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        }
        return true;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MonthlySortNewActivity.class));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text_toolbar_buyMonthly:
                final Intent intent = new Intent(this, MonthlyDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void onRefuse() {
        // The rows are cleared and the adapter is notified before the request, so old rows vanish
        // at once. requestWhat is raised before GetBookListData so the new request carries the new
        // tag.
        bookList.clear();
        page_current = 1;
        requestWhat++;
        load_view.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        GetBookListData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroup_sort) {
            // The checked button's trimmed label is looked up by name in EnumBookSortType.
            EnumBookSortType enumByName = EnumBookSortType.getEnumByName(((RadioButton) findViewById(checkedId)).getText().toString().trim());
            if (enumByName != null) {
                sort = enumByName.getValue() + "";
            } else {
                sort = "-1";
            }
            String s = sort + words + order;
            // Checking the button that is already selected leaves s equal to lock, so nothing
            // reloads.
            if (!s.equals(lock)) {
                onRefuse();
            }
        } else {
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
            String s = sort + words + order;
            if (!s.equals(lock)) {
                onRefuse();
            }
        }
    }

    @Override
    public void clickRefresh() {
        // Retry from the error view always reloads, because it skips the lock comparison.
        onRefuse();
    }
}

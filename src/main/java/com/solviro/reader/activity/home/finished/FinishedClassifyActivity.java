/*
 * Lists finished books, filtered by sort, word count and order radio groups and loaded twenty per
 * page. Each request runs on a StringSyncThread that posts its string reply to this activity's
 * handler under the message code bookListWhat, and handleMessage parses it and appends to
 * bookContents, the list the adapter shows. Any filter change or error-view retry goes through
 * onRefuse, which clears the list, resets to page 1 and raises bookListWhat before asking again,
 * so late replies for older filters are ignored. Load-more on the adapter fetches the next page
 * with the same code.
 */
package com.solviro.reader.activity.home.finished;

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

public class FinishedClassifyActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ErrorView.IErrorViewListener {
    private static final int TYPE_ADD = 1225;
    /**
     * Lowest book-list message code; onRefuse raises bookListWhat before the first request, so the
     * first request already uses this value plus one.
     */
    private static final int WHAT_BOOK_LIST = 7878574;
    /**
     * Also the last-page test: a reply shorter than this ends load-more.
     */
    private static final int PAGE_SIZE = 20;
    private static final int TYPE_REFRESH = 1228;
    private RadioGroup radioGroupSort;
    private RadioGroup radioGroupWords;
    private RadioGroup radioGroupOrder;
    private StringSyncThread bookListThread;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    FinishedClassifyAdapter finishedClassifyAdapter;
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;
    @BindView(R.id.error_view)
    ErrorView errorView;
    private View load_view;

    /**
     * One-based page to request next; it advances only after a full page arrives.
     */
    private int page_current = 1;
    /**
     * Filter values sent as query parameters: "-1" for sort and words, and "0" for order, are what
     * the "all" choices set.
     */
    private String sort = "-1";
    private String words = "-1";
    private String order = "0";

    /**
     * The same list object is handed to the adapter, so it is changed in place and the adapter is
     * notified.
     */
    List<BookLibrarySortResult.DataBean.ContentBean> bookContents = new ArrayList<>();// 书集合
    /**
     * Filter combination of the last request, built as sort + words + order; for example "-1", "2"
     * and "0" give "-120". A radio change reloads only when the new combination differs.
     */
    private String lock = "";
    /**
     * The message code of the current filter combination. It grows on each start over, so
     * replies to earlier combinations can be told apart and dropped.
     */
    private int bookListWhat = WHAT_BOOK_LIST;


    public static void start(Activity context) {
        Intent intent = new Intent(context, FinishedClassifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is destroyed are not handled.
        if (onDestory) {
            return false;
        }
        // Stale reply check: after two start-overs bookListWhat is the base plus 2, so a reply
        // coded base plus 1 is consumed here and does nothing.
        if (msg.what >= WHAT_BOOK_LIST && msg.what < bookListWhat) {
            return true;
        }
        String result = (String) msg.obj;
        // Any non-empty reply hides the error and loading views; only a reply with the current
        // code is parsed.
        if (!TextUtils.isEmpty(result)) {
            errorView.setVisibility(View.INVISIBLE);
            load_view.setVisibility(View.INVISIBLE);
            if (bookListWhat == msg.what) {
                BookLibrarySortResult searchBookResult = (BookLibrarySortResult) JsonUtil.JsonToBean(result, BookLibrarySortResult.class);
                if (searchBookResult != null && searchBookResult.getData() != null) {

                    // First page and no results: the empty view set earlier is made visible again,
                    // since GetBookListData hid it, and the empty layout is applied; the page is
                    // not advanced.
                    if (finishedClassifyAdapter.getData().size() == 0 && searchBookResult.getData().getContent().size() == 0) {
                        if (finishedClassifyAdapter.getEmptyView() != null) {
                            finishedClassifyAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        finishedClassifyAdapter.setEmptyView(R.layout.enpicy_search_book, rvList);
                        return super.handleMessage(msg);
                    }
                    // The page is appended to the shared list, then the adapter redraws.
                    bookContents.addAll(searchBookResult.getData().getContent());
                    finishedClassifyAdapter.notifyDataSetChanged();

                    // For example, 13 results end load-more and keep the page number, while 20
                    // results finish this load and move to the next page.
                    if (searchBookResult.getData().getContent().size() < PAGE_SIZE) {//加载完全部
                        finishedClassifyAdapter.loadMoreEnd();
                    } else {
                        finishedClassifyAdapter.loadMoreComplete();
                        page_current++;
                    }
                } else {
                    finishedClassifyAdapter.loadMoreComplete();//刷新失败 显示页面，并且不隐藏footview（位置无大变化）
                    if (finishedClassifyAdapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        finishedClassifyAdapter.loadMoreFail();
                    }
                }
            }
        } else {
            // An empty reply is handled like a parse failure: an error view when nothing is
            // listed, or a failed load-more footer otherwise.
            load_view.setVisibility(View.INVISIBLE);
            finishedClassifyAdapter.loadMoreComplete();//刷新失败 显示页面，并且不隐藏footview（位置无大变化）
            if (finishedClassifyAdapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                finishedClassifyAdapter.loadMoreFail();
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finish_classify);
        ButterKnife.bind(this);
        // initAdapter must run before initLogic, because initLogic's first onRefuse notifies the
        // adapter and requests data through it.
        initView();
        initAdapter();
        initLogic();
    }

    private void initLogic() {
        radioGroupSort = (RadioGroup) findViewById(R.id.radioGroup_sort);
        radioGroupWords = (RadioGroup) findViewById(R.id.radioGroup_words);
        radioGroupOrder = (RadioGroup) findViewById(R.id.radioGroup_order);
        load_view = findViewById(R.id.loading_view);
        errorView.setListener(this);

        radioGroupSort.setOnCheckedChangeListener(this);
        radioGroupWords.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);
        onRefuse();
    }

    private void initAdapter() {
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(recyclerViewLayoutManager);
        //创建adapter
        finishedClassifyAdapter = new FinishedClassifyAdapter(bookContents);
        // Load-more requests the next page with the current filters and the current message code.
        finishedClassifyAdapter.setOnLoadMoreListener(() -> GetBookListData(), rvList);
        finishedClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FinishedClassifyActivity.this, BookDetailActivity.class);
                // The position indexes bookContents directly, because it is the adapter's own data
                // list.
                intent.putExtra("bookId", bookContents.get(position).getId());
                startActivity(intent);
            }
        });
        rvList.setAdapter(finishedClassifyAdapter);
    }

    private void initView() {
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "完本分类");
    }


    /**
     * The empty view is hidden while a page loads, lock records the filters in use, and the
     * request URL is built from them; for example, the first load asks for
     * sale=true&size=20&page=1&words=-1&sort=-1&order=0.
     */
    final void GetBookListData() {
        if (finishedClassifyAdapter.getEmptyView() != null) {
            finishedClassifyAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        }

        lock = sort + words + order;
        String apiType = "all";
        bookListThread = new StringSyncThread(handler, SolviRoApi.SEARCH_DOMAIN + apiType + "?sale=true&size=" + PAGE_SIZE + "&page=" + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order, bookListWhat);
        bookListThread.execute(new EnumMethodType[0]);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Starts over with the current filters: the list is cleared and redrawn, the page is reset to
     * 1, and the message code is raised before the request so that this request carries the new
     * code and replies to older ones are dropped.
     */
    private void onRefuse() {
        bookContents.clear();
        page_current = 1;
        bookListWhat++;
        load_view.setVisibility(View.VISIBLE);
        finishedClassifyAdapter.notifyDataSetChanged();
        GetBookListData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroup_sort) {
            EnumBookSortType enumBookSortType = null;
            // The sort group is mapped from the checked button's text through EnumBookSortType by
            // name; any text with no match becomes "-1".
            RadioButton rb = (RadioButton) findViewById(checkedId);
            String sortType = rb.getText().toString().trim();
            enumBookSortType = EnumBookSortType.getEnumByName(sortType);
            if (enumBookSortType != null) {
                sort = "" + enumBookSortType.getValue();
            } else {
                sort = "-1";
            }
            // Selecting the same combination again does not reload.
            if (!(sort + words + order).equals(lock)) {
                onRefuse();
            }
        } else {
            // The word and order groups share one switch because their button ids differ; each id
            // sets one value, and any id not listed leaves both unchanged.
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
            if (!(sort + words + order).equals(lock)) {
                onRefuse();
            }
        }
    }

    @Override
    public void clickRefresh() {
        // A retry from the error view reloads from page 1 with the current filters.
        onRefuse();
    }
}

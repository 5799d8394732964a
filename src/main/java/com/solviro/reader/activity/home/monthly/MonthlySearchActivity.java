/*
 * Search screen for monthly-subscription books with results that grow page by page. Each text
 * change, search-button tap or IME search action goes to textChange, which empties the results,
 * resets to page 1 and calls getMonthlySearchData. The reply comes back to handleMessage, which
 * builds the result adapter on first use and appends to it after that. Load-more raises
 * page_current before it asks for the next page. Tapping a result opens the book detail; the buy
 * button checks the login first and can return through onActivityResult.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.views.OnMonthlyShelfViewClickListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MonthlySearchActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, OnMonthlyShelfViewClickListener {
    /**
     * Request code for the login screen; onActivityResult opens the subscription detail when that
     * login returns result code 1.
     */
    private final int REQUEST_CODE_TO_LOGIN = 7528;
    private View rootView;
    private SRecyclerView recyclerView;
    private StringSyncThread searchThread;
    private static final int WHAT_MONTHLY_SEARCH = 7529;

    private static final int TYPE_ADD = 0x4c9;
    private static final int TYPE_REFRESH = 0x4cc;
    private static final int PAGE_SIZE = 20;

    private DelegateAdapter delegateAdapter;
    private MonthlySearchAdapter adapter9;

    /**
     * 1-based page index; textChange resets it to 1 and the load-more callback increments it
     * before each request.
     */
    int page_current = 1;
    EditText editText;
    private TextView seachBtn;

    private TextView viewLine;
    private ImageView clearView;
    private TextView emptyView;

    /**
     * Only ever empty: textChange clears it and hands it to adapter9.setData to empty the results.
     */
    private List<BookLibrarySortResult.DataBean.ContentBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_search);
        rootView = findViewById(R.id.root);
        View toolbarLayout = findViewById(R.id.toolbar);
        toolbarLayout.findViewById(R.id.text_toolbar_buyMonthly).setOnClickListener(this);
        toolbarLayout.findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        setToolBarHeight(rootView, toolbarLayout, "包月搜索");

        recyclerView = (SRecyclerView) rootView.findViewById(R.id.monthly_search_recyclerView);
        VirtualLayoutManager ml = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(ml);
        recyclerView.setLoadingMoreProgressView(R.layout.progress_bar);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // MonthlySearchAdapter reports view type 9 for every row, so this pool keeps up to 10
        // recycled row views of that type.
        pool.setMaxRecycledViews(9, 10);
        recyclerView.setRecycledViewPool(pool);
        // Added row adapters go into this DelegateAdapter; adapter9 is added once, on the first
        // non-empty response.
        delegateAdapter = new DelegateAdapter(ml, false);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setLoadingListener(new SRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                String content = editText.getText().toString();
                // The counter is raised before the request, so the reply's handleMessage compares
                // the page just fetched with totalPages.
                page_current++;
                getMonthlySearchData(content);
            }

            @Override
            public void onRefresh() {

            }
        });

        editText = (EditText) rootView.findViewById(R.id.edit_text);
        seachBtn = (TextView) rootView.findViewById(R.id.monthly_search_btn);
        seachBtn.setOnClickListener(this);
        viewLine = (TextView) rootView.findViewById(R.id.view_line);
        clearView = (ImageView) rootView.findViewById(R.id.button);
        clearView.setOnClickListener(this);

        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
    }

    public void getMonthlySearchData(String queryString) {
        // Example: the query "a b" becomes "a+b"; if the encoding ever threw, the raw text would
        // be sent as it is.
        try {
            queryString = URLEncoder.encode(queryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The page size is given as the literal 20 rather than PAGE_SIZE; results are limited to
        // vip books.
        searchThread = new StringSyncThread(handler,
                SolviRoApi.SEARCH_DOMAIN + "search?vip=true&highlight=false&queryString=" + queryString
                        + "&page=" + page_current + "&size=20", WHAT_MONTHLY_SEARCH);
        searchThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        String response = (String) msg.obj;
        JSONObject object = JsonUtil.getJSONObject(response);
        JsonUtil.getString(object, "message");
        // Hidden before each reply is examined, so only the branch below that applies shows it
        // again.
        emptyView.setVisibility(View.INVISIBLE);
        switch (msg.what) {
            case WHAT_MONTHLY_SEARCH:
                BookLibrarySortResult bookLibrarySortResult = (BookLibrarySortResult) JsonUtil.JsonToBean(response, BookLibrarySortResult.class);
                if (bookLibrarySortResult != null && bookLibrarySortResult.getData() != null) {
                    int totalPages = bookLibrarySortResult.getData().getTotalPages();
                    if (bookLibrarySortResult.getData().getContent() != null && bookLibrarySortResult.getData().getContent().size() > 0) {
                        // The first non-empty page creates and registers the adapter; later pages,
                        // including those after a new query, append to the same adapter.
                        if (adapter9 == null) {
                            adapter9 = new MonthlySearchAdapter(this, bookLibrarySortResult.getData().getContent(), this);
                            delegateAdapter.addAdapter(adapter9);
                        } else {
                            adapter9.addData(bookLibrarySortResult.getData().getContent());
                        }
                        delegateAdapter.notifyDataSetChanged();
                        // Example: with totalPages 2, page 1 re-arms load-more and page 2 marks
                        // the list as having no more.
                        if (page_current >= totalPages) {
                            recyclerView.setNoMore(true);
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    } else {
                        emptyView.setText(getString(R.string.no_book_found));
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply that fails to parse or lacks data hides the list and shows the
                    // query-error text.
                    list.clear();
                    recyclerView.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.query_book_error));
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:  //清除按钮
                // Setting empty text fires afterTextChanged, which runs textChange("") and hides
                // the list and the clear button.
                editText.setText("");
                break;
            case R.id.monthly_search_btn:
                String content = editText.getText().toString();
                textChange(content);
                break;
            case R.id.img_toolbar_back:
                hideKeybord();
                finish();
                break;
            case R.id.text_toolbar_buyMonthly:
                if (isLogin()) {
                    startActivity(new Intent(this, MonthlyDetailActivity.class));
                } else {
                    // Not logged in: the login screen is opened with REQUEST_CODE_TO_LOGIN, and
                    // onActivityResult continues to the detail screen if it succeeds.
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_TO_LOGIN);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TO_LOGIN:
                if (resultCode == 1) {
                    startActivity(new Intent(this, MonthlyDetailActivity.class));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit starts a fresh search from page 1, so results follow the text as the user
        // types.
        textChange(s.toString());
        clearView.setVisibility(StringUtil.strNotNull(s.toString()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Unlike afterTextChanged, this path trims the text, so a query of spaces alone clears
            // the results.
            String content = v.getText().toString().trim();
            textChange(content);
            clearView.setVisibility(StringUtil.strNotNull(content) ? View.VISIBLE : View.INVISIBLE);
            handled = true;
        }
        // Returning false for other IME actions leaves them to the default handling.
        return handled;
    }

    private void textChange(String content) {
        if (recyclerView != null) {
            // Emptying adapter9 through setData copies this empty list in, so the adapter keeps
            // its own list object.
            list.clear();
            // drop the previous query's results before a new search
            if (adapter9 != null) {
                adapter9.setData(list);
            }
            delegateAdapter.notifyDataSetChanged();
            if (content.length() > 0) {
                viewLine.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                page_current = 1;
                // The old searchThread goes to cancelThread before a new request replaces the
                // field, because after that the field no longer refers to it.
                cancelThread(searchThread);
                getMonthlySearchData(content);
            } else {
                viewLine.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                cancelThread(searchThread);
            }
        }
    }

    @Override
    public void onBookViewItemClick(int bookId) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookId", bookId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

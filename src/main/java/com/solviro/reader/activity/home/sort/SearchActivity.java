/*
 * Runs a book search screen through SearchResultPresenter and implements its view callbacks.
 * Before any query, the screen shows the saved keywords from SearchHistoryService and the hot
 * books that the presenter returns in onHotBack. search() hides those blocks, saves the keyword,
 * resets the presenter to page 1 and asks for the first page. The presenter answers with
 * setAdapter, loadFail, loadMoreFail or noHasMore. These fill bookList, which the adapter also
 * uses, and drive the adapter's load-more footer. The presenter is attached in onCreate and
 * detached in onDestroy.
 */
package com.solviro.reader.activity.home.sort;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.domain.SearchHistory;
import com.solviro.reader.model.service.SearchHistoryService;
import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.ISearchResultContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.SearchResultPresenter;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;

import org.apmem.tools.layouts.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：the kept keywords and the hot books until a query is sent, then the results 20 at a time;
 * a row or a hot book opens the book, a kept keyword searches again.
 */
public class SearchActivity extends BaseFragmentActivity implements ISearchResultContact.ISearchResultView, View.OnClickListener, TextView.OnEditorActionListener {
    private SearchResultPresenter presenter;
    private EditText editText;
    private View hotLayout;
    private View historyLayout;
    private FlowLayout historyFlowLayout;
    private FlowLayout hotFlowLayout;
    private RecyclerView resultView;
    private TextView emptyView;
    private BookLibrarySortAdapter adapter;
    /**
     * The same list object backs the adapter, so every change to it is followed by a notify call.
     */
    private List<BookLibrarySortResult.DataBean.ContentBean> bookList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "搜索");
        editText = (EditText) findViewById(R.id.edit_search);
        editText.setOnEditorActionListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        hotLayout = findViewById(R.id.layout_hot);
        hotFlowLayout = (FlowLayout) findViewById(R.id.flow_hot);
        historyLayout = findViewById(R.id.layout_history);
        historyFlowLayout = (FlowLayout) findViewById(R.id.flow_history);
        findViewById(R.id.tv_clear_history).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        setLoadingView(findViewById(R.id.root));

        resultView = (RecyclerView) findViewById(R.id.rv_result);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookLibrarySortAdapter(bookList);
        // Bound to resultView so the adapter calls it when the list is scrolled to its end. The
        // presenter then decides whether another page is fetched.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.tryLoadMore();
            }
        }, resultView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row position indexes bookList, which is the adapter's own data.
                ActivityUtils.openBook(SearchActivity.this, bookList.get(position).getId());
            }
        });
        resultView.setAdapter(adapter);

        presenter = new SearchResultPresenter();
        presenter.attachView(this);
        // The hot list arrives later through onHotBack, while the history is read and shown at
        // once.
        presenter.tryToLoadHotSearch();
        showHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Keeps the keyword and starts a new search from page 1; an empty query does nothing.
     */
    private void search() {
        String query = editText.getText().toString().trim();
        // Input of only whitespace trims to empty and is ignored, so nothing is saved or
        // requested.
        if (StringUtil.strIsNull(query)) {
            return;
        }
        hideKeybord();
        // Saved before the request, so the keyword is kept even when the search then fails.
        SearchHistoryService.addOrUpdateSearchHistory(query);
        hotLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        presenter.setQueryStr(query);
        // A new query always starts again at page 1, whatever page the previous query reached.
        presenter.setPage(1);
        // Cleared and redrawn before the request, so results of the previous query do not stay on
        // screen while loading.
        bookList.clear();
        adapter.notifyDataSetChanged();
        presenter.loadSearchData(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search();
        } else if (v.getId() == R.id.tv_clear_history) {
            presenter.clearHistory();
            // Rebuilt after clearing so that the history block hides once the stored list is
            // empty.
            showHistory();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false for other actions leaves
        // them to the editor.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // loadingView is the view given to setLoadingView in onCreate; the check avoids a call
        // before it is set.
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void setAdapter(List<BookLibrarySortResult.DataBean.ContentBean> list, boolean isLoadMore) {
        // A first page replaces the rows and a later page appends to them. A null list adds
        // nothing but still redraws and resets the footer.
        if (!isLoadMore) {
            bookList.clear();
        }
        if (list != null) {
            bookList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Ends the footer's loading state so that the next scroll to the end can request again.
        adapter.loadMoreComplete();
        // The empty message shows only when no row at all is present. The next search() hides it
        // again.
        if (bookList.isEmpty()) {
            emptyView.setText(R.string.no_book_found);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadFail() {
        // A failure shows the error text only when no results are on screen; otherwise the rows
        // already shown stay visible.
        if (bookList.isEmpty()) {
            emptyView.setText(R.string.query_book_error);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMoreFail() {
        // Hands the failure to the adapter's load-more footer instead of ending the list.
        adapter.loadMoreFail();
    }

    @Override
    public void noHasMore() {
        // Ends load-more so that scrolling no longer asks the presenter for pages.
        adapter.loadMoreEnd();
    }

    @Override
    public void onHotBack(List<Book> hots) {
        // Cleared first so that a repeated call does not duplicate the hot keywords.
        hotFlowLayout.removeAllViews();
        for (final Book book : hots) {
            addKeyword(hotFlowLayout, book.bookName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.openBook(SearchActivity.this, book.bookId);
                }
            });
        }
        // An empty hot list hides the whole block instead of leaving a bare heading.
        hotLayout.setVisibility(hots.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The kept keywords, newest first; hidden when there are none.
     */
    private void showHistory() {
        historyFlowLayout.removeAllViews();
        List<SearchHistory> histories = SearchHistoryService.listSearchHistory();
        for (final SearchHistory history : histories) {
            addKeyword(historyFlowLayout, history.getSearchName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is put into the box first, because search() reads the query from
                    // editText.
                    editText.setText(history.getSearchName());
                    search();
                }
            });
        }
        historyLayout.setVisibility(histories.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void addKeyword(FlowLayout flowLayout, String text, View.OnClickListener listener) {
        // Inflated with the flow layout as parent to get its layout params, but not attached;
        // addView below attaches it.
        View itemView = LayoutInflater.from(this).inflate(R.layout.list_item_search_like, flowLayout, false);
        ((TextView) itemView.findViewById(R.id.textView)).setText(text);
        itemView.setOnClickListener(listener);
        flowLayout.addView(itemView);
    }
}

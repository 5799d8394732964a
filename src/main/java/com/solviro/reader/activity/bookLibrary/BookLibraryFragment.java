/*
 * Shows a book list fetched as JSON, 20 items per page, and adds more pages as the user scrolls.
 * loadData resets to page 1, clears jsonList and requests getRelUrl. onScroll at the bottom, or a
 * click on the footer or error view, asks for further pages through loadDateMore. handleMessage
 * adds each reply's "data" array to jsonList and keeps the footer only after a full page. That
 * footer check, together with the loading and error flags, decides whether the next scroll may
 * request another page.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.booklist.BookListAdapter;
import com.solviro.reader.activity.booklist.BookListFrame;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookLibraryFragment extends BookListFrame implements View.OnClickListener, AbsListView.OnScrollListener {

    private View footerView;

    private TextView textView;

    /**
     * Set when onScroll asks for a page and cleared by handleMessage; while true, onScroll does
     * not ask again and onClick shows a wait toast.
     */
    private boolean loading;

    /**
     * Set by a reply whose "result" is false, and it stops automatic paging until a later reply
     * comes in and clears it.
     */
    private boolean error;

    /**
     * Starts at 1, and handleMessage uses the value 1 to choose between setting the adapter and
     * just notifying it.
     */
    private int pageNo = 1;

    public final static int FROM_LIBRARY = 1;

    public final static int FROM_OTHER = 2;

    /**
     * Query path set by BookLibraryActivity; while it is empty, getRelUrl falls back to the
     * intent's "bookListUrl" extra.
     */
    private String url = "";

    private static final int PAGE_SIZE = 20;

    private ErrorView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter wraps jsonList, and handleMessage appends each page into that same list.
        listAdapter = new BookListAdapter(getActivity(), R.layout.home_list_book_item_search, jsonList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        listView.setOnScrollListener(this);
        footerView = inflater.inflate(R.layout.book_list_more, null);
        footerView.setOnClickListener(this);
        // The footer is added while the list is built and is not selectable as a row;
        // handleMessage adds it back before setAdapter if a short page removed it.
        listView.addFooterView(footerView, null, false);
        textView = (TextView) footerView.findViewById(R.id.text_view);
        textView.setOnClickListener(this);
        textView.setText(R.string.loading);
        return view;
    }

    @Override
    public void loadDataFromNet() {
        loadData(getUrl());
    }


    @Override
    public String getRelUrl() {
        if (StringUtil.strNotNull(url)) {
            // For example, url "/all?sort=0&...&order=0" on page 2 becomes
            // "/all?sort=0&...&order=0&pageSize=20&pageNo=2".
            return getUrl() + "&pageSize=" + PAGE_SIZE + "&pageNo=" + pageNo;
        } else {
            return getActivity().getIntent().getStringExtra("bookListUrl") + "&pageSize=" + PAGE_SIZE + "&pageNo=" + pageNo;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every reply first clears the error state and shows the list, and a failed result sets
        // the error state again below.
        loadingView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        error = false;
        errorView.setVisibility(View.GONE);
        if (pageNo == 1) {
            JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(result, "result")) {
                JSONArray dataJsonArray = JsonUtil.getJSONArray(result, "data");
                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject jsonObject = JsonUtil.getJSONObject(dataJsonArray, i);
                        jsonList.add(jsonObject);
                    }
                }
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView, null, false);
                }
                listView.setAdapter(listAdapter);
                // Only a page of exactly 20 items keeps the footer, because a full page may have
                // more behind it. For example, 20 items keep the footer visible, while 13 items or
                // a missing array remove it, which also stops onScroll paging.
                if (dataJsonArray != null && dataJsonArray.length() == PAGE_SIZE) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);
                }
            } else {
                footerView.setVisibility(View.INVISIBLE);
                error = true;
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(result, "result")) {
                JSONArray dataJsonArray = JsonUtil.getJSONArray(result, "data");
                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject jsonObject = JsonUtil.getJSONObject(dataJsonArray, i);
                        jsonList.add(jsonObject);
                    }
                }
                if (dataJsonArray != null && dataJsonArray.length() == PAGE_SIZE) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);
                }
                listAdapter.notifyDataSetChanged();
            } else {
                // A failed later page keeps pageNo as it was incremented, so a footer click asks
                // for that same page again.
                textView.setText(R.string.get_more_when_lose);
                footerView.setVisibility(View.VISIBLE);
                error = true;
                errorView.setVisibility(View.VISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        loading = false;
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pages only when the last row is in view, at least 20 items are shown, the footer is
        // visible and neither loading nor error is set. pageNo is raised before getRelUrl is
        // built.
        if (firstVisibleItem + visibleItemCount == totalItemCount && listAdapter.getCount() >= PAGE_SIZE
                && footerView.getVisibility() == View.VISIBLE && !loading && !error) {
            pageNo++;
            loading = true;
            loadDateMore();
        }
    }

    private void loadDateMore() {
        // cancelThread is given the previous request before syncThread is replaced, so an old
        // reply is less likely to reach handleMessage.
        cancelThread(syncThread);
        syncThread = new StringSyncThread(handler, getRelUrl());
        syncThread.execute();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * pageNo is reset before getRelUrl is built, so the request asks for page 1. The list is also
     * emptied, so the page-1 branch of handleMessage starts from nothing.
     */
    public void loadData(String dataUrl) {
        cancelThread(syncThread);
        if (loadingView != null && showLoading()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        pageNo = 1;
        if (jsonList != null && listAdapter != null) {
            jsonList.clear();
            listAdapter.notifyDataSetChanged();
        }
        syncThread = new StringSyncThread(handler, getRelUrl());
        syncThread.execute();
    }

    @Override
    public void onClick(View v) {
        // Retries with the current pageNo when no load is pending; isAdded guards the toast,
        // because getActivity may be null once the fragment is detached.
        if (!loading) {
            textView.setText(R.string.loading);

            loadDateMore();
        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.loading_wait, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

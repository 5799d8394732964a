/*
 * Paged book list with a load-more footer, working in two modes picked by the type argument.
 * FROM_OTHER uses the base class's first load and a URL from the host intent's "bookListUrl"
 * extra; any other type loads from a stored URL given as an argument or through loadData.
 * handleMessage takes every response: page 1 goes to the base handler and only decides the footer,
 * while later pages are appended to jsonList. pageNo, loading, error and the footer's visibility
 * together decide when onScroll asks for the next page. A tap on the footer retries the current
 * page.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图书列表，该列表具有滚动加载更多功能
 */
public class BookListSortFrame extends BookListFrame implements View.OnClickListener, AbsListView.OnScrollListener{

    /**
     * A response of exactly this many items counts as a full page and keeps the footer for more.
     */
    private static final int PAGE_SIZE = 20;
    private static final String ARG_TYPE = "argType";
    private static final String ARG_URL = "argURL";
    /**
     * One-based page counter; onScroll increments it and loadData resets it to 1.
     */
    private int pageNo = 1;
    /**
     * True from a scroll-triggered request until handleMessage runs, blocking further automatic
     * requests meanwhile.
     */
    private boolean loading;
    /**
     * Set when a response reports failure; stops automatic loading until a later response
     * succeeds.
     */
    private boolean error;
    private View footerView;// 加载更多区域
    private TextView textView;
    private int type;//列表的类型
    private String url = "";

    public static final int FROM_LIBRARY = 1;
    public static final int FROM_OTHER = 2;

    /**
     * 获取列表
     * @param type 列表数据类型
     * @param url 列表地址
     */
    public static BookListSortFrame newInstance(int type,String url) {
        BookListSortFrame fragment = new BookListSortFrame();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE,type);
        args.putString(ARG_URL,url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor the framework needs to recreate the fragment; arguments come
     * from newInstance.
     */
    public BookListSortFrame(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter wraps the inherited jsonList, which later pages append to.
        listAdapter = new BookListAdapter(getActivity(),R.layout.home_list_book_item, jsonList);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
            setUrl(getArguments().getString(ARG_URL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must exist first, since listView is used right after.
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        listView.setOnScrollListener(this);
        footerView = inflater.inflate(R.layout.book_list_more, null);
        footerView.setOnClickListener(this);
        // Footer is added as non-selectable and starts showing the loading text.
        listView.addFooterView(footerView,null,false);
        textView = (TextView)footerView.findViewById(R.id.text_view);
        textView.setOnClickListener(this);
        textView.setText(R.string.loading);
        return rootView;
    }

    @Override
    public void loadDataFromNet() {
        // Any type other than FROM_OTHER reloads the stored URL from page 1 through loadData.
        if (type == FROM_OTHER) {
            super.loadDataFromNet();
        } else {
            loadData(getUrl());
        }
    }

    @Override
    public String getRelUrl() {
        // With pageNo 3 this gives the extra's value followed by "?pageSize=20&pageNo=3".
        return getActivity().getIntent().getStringExtra("bookListUrl") + "?pageSize=" + PAGE_SIZE + "&pageNo=" + pageNo;
    }

    public String getRelUrl(String url) {
        // Expects url to already carry a query string: with "<url>?id=5" and pageNo 2 the result
        // is "<url>?id=5&pageSize=20&pageNo=2".
        return url + "&pageSize=" + PAGE_SIZE + "&pageNo=" + pageNo;
    }

    @Override
    public boolean handleMessage(Message msg) {
        error = false;
        if(pageNo == 1){
            super.handleMessage(msg);
            JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
            if(JsonUtil.getBoolean(json, "result")){
                JSONArray data = JsonUtil.getJSONArray(json, "data");
                // Exactly 20 items keep the footer; fewer mean the last page, so the footer is
                // removed. A final page of exactly 20 costs one extra request that comes back
                // short and then removes it.
                if (data != null && data.length() == PAGE_SIZE) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);
                }
            }else{
                // On first-page failure the footer is hidden but keeps its space, and error blocks
                // auto-loading.
                footerView.setVisibility(View.INVISIBLE);
                error =true;
            }
        }else{
            JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
            if(JsonUtil.getBoolean(json, "result")){
                JSONArray data = JsonUtil.getJSONArray(json, "data");
                if(data != null && data.length() >0){
                    for(int i= 0;i<data.length();i++){
                        JSONObject object = JsonUtil.getJSONObject(data, i);
                        jsonList.add(object);
                    }

                }
                // Same full-page rule as page 1: 20 items keep the footer, fewer remove it.
                if (data != null && data.length() == PAGE_SIZE) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.removeFooterView(footerView);
                }
                listAdapter.notifyDataSetChanged();
            }else{
                // On a later-page failure pageNo stays advanced, so the footer's retry tap asks
                // for that same page again.
                textView.setText(R.string.get_more_when_lose);
                footerView.setVisibility(View.VISIBLE);
                error =true;
            }
        }
        if(loadingView!=null){
            loadingView.setVisibility(View.GONE);
        }
        // Cleared on every branch so the next scroll or tap may request again.
        loading = false;
        return true;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 滚动到底部时自动加载更多数据
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last row; the footer counts in totalItemCount.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // Loads more only if at least one full page is shown, the footer is visible, no
            // request is pending and the last response did not fail.
            if (listAdapter.getCount() >= PAGE_SIZE && footerView.getVisibility() == View.VISIBLE && !loading && !error) {
                pageNo++;
                loading = true;
                if (type == FROM_LIBRARY) {
                    loadDateMore(getUrl());
                } else {
                    loadDateMore();
                }
            }
        }
    }

    /**
     * 加载更多数据
     */
    private void loadDateMore(){
        // Cancels any earlier request so only one response reaches the handler.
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

    private boolean isFromLibrary = false;


    /**
     * 按指定地址加载更多数据
     * @param url
     */
    private void loadDateMore(String url){
        cancelThread(syncThread);
        syncThread = new StringSyncThread(handler, getRelUrl(url));
        syncThread.execute();
    }

    /**
     * 从第一页重新加载指定地址的列表
     * @param url 目标url
     */
    public void loadData(String url) {
        // Full reset: cancel the pending request, show loading, go back to page 1, empty the list
        // and re-add the footer.
        cancelThread(syncThread);
        if(loadingView!=null && showLoading()){
            loadingView.setVisibility(View.VISIBLE);
        }

        pageNo =1;
        if(jsonList!=null&&listAdapter!=null){
            jsonList.clear();
            listAdapter.notifyDataSetChanged();
        }
        if (footerView != null) {
            // Removing before adding leaves exactly one footer, whether or not an earlier short
            // page removed it.
            listView.removeFooterView(footerView);
            listView.addFooterView(footerView, null, false);
        }
        setFromLibrary(true);
        setUrl(url);
        syncThread = new StringSyncThread(handler, getRelUrl(url));
        syncThread.execute();
    }

    public void setFromLibrary(boolean isFromLibrary) {
        this.isFromLibrary = isFromLibrary;
    }

    /**
     * 查看更多点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Retries the current pageNo without incrementing it; while a request is pending it only
        // shows a wait toast.
        if(!loading){
            textView.setText(R.string.loading);
            if (type == FROM_LIBRARY) {
                loadDateMore(getUrl());
            } else {
                loadDateMore();
            }
        }else{
            if(isAdded()){
                Toast.makeText(getActivity(), R.string.loading_wait, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

/*
 * Loads a list of JSON rows from a URL that the subclass supplies and shows them in a ListView
 * inside a pull-to-refresh layout, with an error overlay and an empty view. The first load starts
 * in onActivityCreated through loadDataFromNet, and a pull-down goes through onRefresh and
 * reloadDataFromNet. Both start a StringSyncThread with the inherited handler and a message code.
 * handleMessage dispatches on that code to loadView or reloadView, and both call refreshListView
 * to parse the response and swap views. Other helpers start detail, comic, web and download
 * screens from list taps or subclass code.
 */
package com.solviro.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.activity.comicDetail.ComicLiberaryActivity;
import com.solviro.reader.activity.comicDetail.ComicRankActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must implement getRelUrl and assign listAdapter. This class never creates an adapter;
 * it only attaches whatever listAdapter holds after each successful parse.
 */
public abstract class BaseNetListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ErrorView.IErrorViewListener, OnRefreshListener {
    protected BaseAdapter listAdapter;
    protected ListView listView;
    protected StringSyncThread bookThread;
    /**
     * Holds the parsed rows of the latest response. It is created in onCreate and cleared at the
     * start of every refreshListView. onItemClick indexes into it directly. It is set to null in
     * onDetach, so nothing that reads it may run after detach.
     */
    protected List<JSONObject> jsonList;
    protected View emptyView;
    protected ErrorView errorView;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Only loadDataFromNet reads this flag. reloadDataFromNet never shows the loading view.
     */
    protected boolean showLoadingWhileLoading = true;

    protected static final int WHAT_SHOW_LOADING_VIEW = 1;
    /**
     * The two negative codes go to StringSyncThread as its message code. handleMessage then tells
     * a first load (loadView) apart from a pull reload (reloadView plus finishRefresh).
     */
    protected static final int WHAT_SYNC_LOAD_DATA = -9998;
    protected static final int WHAT_SYNC_PULL_RELOAD = -9999;
    protected static final int WHAT_BOOK_PRE_LOAD = -100;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView and onActivityCreated, so the list exists when the first
        // response is parsed.
        jsonList = new ArrayList<JSONObject>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.list_view_container, container, false);
        smartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshable_view);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is enabled. Each refresh replaces the whole list instead of
        // appending.
        smartRefreshLayout.setEnableLoadmore(false);

        listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        // Inflated with no parent, then added on top of the content with match-parent size further
        // down. It stays hidden until refreshListView sees a failed response.
        errorView = (ErrorView) inflater.inflate(R.layout.network_error, null);
        errorView.setListener(this);
        errorView.setVisibility(View.GONE);

        emptyView = contentView.findViewById(R.id.empty_view);

        contentView.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setLoadingView(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch waits until the views exist, because the response path touches listView,
        // errorView and smartRefreshLayout.
        loadDataFromNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(bookThread);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the row list and view references. refreshListView and onItemClick both use
        // jsonList, so they must not be reached after this.
        jsonList.clear();
        jsonList = null;
        listAdapter = null;
        errorView = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for the three codes handled here, so an overriding subclass can call
        // super and handle its own codes when it gets false. Every code other than
        // WHAT_SHOW_LOADING_VIEW hides the loading view first, including codes that end up
        // unhandled. Example: what = -9999 runs disLoading, then reloadView, then finishRefresh,
        // and returns true.
        boolean result = false;
        // Once the inherited onDestory flag is set, late messages are ignored and return false.
        if (!onDestory) {
            if (msg.what == WHAT_SHOW_LOADING_VIEW) {
                loading();
                result = true;
            } else {
                disLoading();
                if (msg.what == WHAT_SYNC_PULL_RELOAD) {
                    reloadView(msg);
                    // Only the pull path closes the refresh header, since only onRefresh opened
                    // it.
                    smartRefreshLayout.finishRefresh();
                    result = true;
                } else if (msg.what == WHAT_SYNC_LOAD_DATA) {
                    loadView(msg);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * msg.obj must be the response String. For {"result":true,"data":[a,b]}, jsonList becomes
     * [a,b], the list is shown and the error view hidden. For a false or missing "result",
     * jsonList stays empty (it is cleared first), the list is left as is and the error view shows.
     * The return value reports which case happened.
     */
    public boolean refreshListView(Message msg) {
        boolean result = false;
        if (loadingView != null)
            loadingView.setVisibility(View.INVISIBLE);

        jsonList.clear();

        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (JsonUtil.getBoolean(json, "result")) {
            JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
                }
            }
            result = true;

            listView.setVisibility(View.VISIBLE);
            // If "result" is true but "data" is missing or empty, the ListView shows emptyView
            // instead of rows.
            listView.setEmptyView(emptyView);
            // The adapter is set again on every success so the list rebinds to the refilled
            // jsonList.
            listView.setAdapter(listAdapter);
        }
        if (errorView != null)
            errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);

        return result;
    }

    public void loadView(Message msg) {
        refreshListView(msg);
    }

    private void reloadView(Message msg) {
        refreshListView(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        // Header rows are not part of jsonList
        position -= listView.getHeaderViewsCount();
        // Example: with one header view, tapping position 3 reads jsonList index 2. Each row is
        // expected to carry "bookId".
        int bookId = JsonUtil.getInt(jsonList.get(position), "bookId");

        openBook(bookId);
    }

    /**
     * Passes the whole Book as a serializable "book" extra, unlike openBook, which sends only
     * "bookId". The isAdded check keeps getActivity usable.
     */
    public void open(Book book) {
        if (isAdded()) {
            if (book != null) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", book);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    public abstract String getRelUrl();

    public void loadDataFromNet() {
        if (!onDestory) {
            // Nothing happens when StringUtil.strNotNull rejects the subclass URL. Each call
            // stores a new thread in the inherited syncThread.
            String url = getRelUrl();
            if (StringUtil.strNotNull(url)) {
                int index = WHAT_SYNC_LOAD_DATA;
                syncThread = new StringSyncThread(handler, url, index, false);
                syncThread.execute();

                if (showLoadingWhileLoading)
                    loading();
            }
        }
    }

    /**
     * Same request as loadDataFromNet, but with the pull-reload code and without the loading view.
     * The refresh header is closed in handleMessage.
     */
    public void reloadDataFromNet() {
        if (!onDestory) {
            String url = getRelUrl();
            if (StringUtil.strNotNull(url)) {
                syncThread = new StringSyncThread(handler, url, WHAT_SYNC_PULL_RELOAD, false);
                syncThread.execute();
            }
        }
    }

    public boolean isUseCache() {
        return false;
    }

    public boolean showLoading() {
        return true;
    }

    private String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    public Book getBookById(int folderId) {
        return null;
    }

    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    public void openComic(int comicId) {
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        intent.putExtra("comicId", comicId);
        startActivity(intent);
    }

    /**
     * Cases 1, 3, 4 and 5 open ComicRankActivity with a rankType, layoutType and display name, and
     * only case 1 sets showRankNum. Case 2 opens the comic library screen.
     */
    public void openComicPart(int index) {
        Intent intent = null;
        switch (index) {
            case 1:
                intent = new Intent(getActivity(), ComicRankActivity.class);
                intent.putExtra("rankType", 20);
                intent.putExtra("layoutType", 1);
                intent.putExtra("rankName", "排行");
                intent.putExtra("showRankNum", true);
                break;
            case 2:
                intent = new Intent(getActivity(), ComicLiberaryActivity.class);
                break;
            case 3:
                intent = new Intent(getActivity(), ComicRankActivity.class);
                intent.putExtra("rankType", 21);
                intent.putExtra("layoutType", 2);
                intent.putExtra("rankName", "免费");
                break;
            case 4:
                intent = new Intent(getActivity(), ComicRankActivity.class);
                intent.putExtra("rankType", 22);
                intent.putExtra("layoutType", 1);
                intent.putExtra("rankName", "完本");
                break;
            case 5:
                intent = new Intent(getActivity(), ComicRankActivity.class);
                intent.putExtra("rankType", 23);
                intent.putExtra("layoutType", 2);
                intent.putExtra("rankName", "黑岩小说改编专区");
                break;
        }
        startActivity(intent);
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the whole window from taking touches until enableClick clears it.
     * Both methods do nothing while the fragment has no activity or window.
     */
    public void disableClick() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void clickRefresh() {
        // Retry from the error view. It swaps the overlays directly, then refetches, and
        // loadDataFromNet may show the loading view again.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        loadDataFromNet();
    }

    public void setListViewStyle(int paramStyle) {
        // A cache color hint of 0 (transparent) stops the list from drawing a solid background
        // while scrolling. Style values other than the two checked below change nothing else.
        listView.setCacheColorHint(0);
        if (paramStyle == STYLE_LIGHT_BROWN) {
            listView.setBackgroundResource(R.color.white);
            listView.setDivider(getResources().getDrawable(R.color.home_recommend_bg));
            listView.setSelector(getResources().getDrawable(R.color.home_recommend_bg));
            listView.setDividerHeight(1);
        } else if (paramStyle == STYLE_WHITE) {
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.white);
            listView.setSelector(getResources().getDrawable(R.drawable.selector_white));
        }
    }

    public boolean onBack() {
        boolean result = false;
        // Consumes the back press only while the loading view is visible. It then re-enables
        // touches and hides the loading view.
        if (!onDestory && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                }
            }).start();

            // Invalidate any pending book open
            openBookVersion++;
            // Pairs with disableClick, so the window takes touches again once loading is
            // abandoned.
            enableClick();
            loadingView.setVisibility(View.INVISIBLE);
            result = true;
        }
        return result;
    }

    public void downLoadApk(String path) {
        // Hands the path to ACTION_VIEW, and the system picks an app to open it. Nothing is
        // fetched in this method.
        Uri uri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void showWeb(String webUrl) {
        showWeb(webUrl, null);
    }

    /**
     * Opens LotteryActivity with the URL as "loadUrl". The "title" extra is added only when
     * StringUtil.strNotNull accepts it.
     */
    public void showWeb(String webUrl, String title) {
        if (isAdded()) {
            Intent intent = new Intent();
            intent.putExtra("loadUrl", webUrl);
            if (StringUtil.strNotNull(title)) {
                intent.putExtra("title", title);
            }
            intent.setClass(getActivity(), LotteryActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, no request is made and the header is closed after 100 ms on the current
        // looper. Otherwise handleMessage closes it once the reload result arrives.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.finishRefresh();
                }
            }, 100);
        } else {
            reloadDataFromNet();
        }
    }
}

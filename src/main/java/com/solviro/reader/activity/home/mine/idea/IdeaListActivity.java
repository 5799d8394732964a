/*
 * Subclasses set the layout through onCreate and then call showList once with their title, URL and
 * an adapter built over items; showList wires the list and its load-more listener and starts the
 * first request. Each loadData call sends the current page with a size of 20, appends the reply's
 * items to the list the adapter holds, and moves page on only after a success. The adapter's
 * load-more state follows haveNextPage, and the empty text shows whenever items is still empty
 * after a reply.
 */
package com.solviro.reader.activity.home.mine.idea;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page of both idea lists (activity_mine_idea): the items of the list URL's
 * result.resultFilter, a page at a time as the list scrolls, and the empty text while there are
 * none.
 */
abstract class IdeaListActivity extends BaseFragmentActivity {
    private static final int PAGE_SIZE = 20;
    /**
     * One-based: after the first successful page it is 2.
     */
    private int page = 1;
    /**
     * Shared with the subclass adapters, which are built over this same list, so appending here
     * and notifying shows the new rows.
     */
    final List<JSONObject> items = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private TextView emptyView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_idea);
    }

    /**
     * Shows the items through the adapter under the title and loads the first page from the URL.
     */
    void showList(String title, String url, BaseQuickAdapter<JSONObject, BaseViewHolder> adapter) {
        this.url = url;
        this.adapter = adapter;
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), title);
        setLoadingView(findViewById(R.id.root));
        emptyView = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter asks for the next page as the list scrolls near its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // Shows the loading view until the first reply, success or failure.
        loading();
        loadData();
    }

    /**
     * Requests the next page; items are appended and the page moves on after each success.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        new NetModel().doGet(url, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Replies that arrive after the activity is destroyed are dropped.
                if (onDestory) {
                    return;
                }
                disLoading();
                JSONObject resultFilter = JsonUtil.getJSONObject(JsonUtil.getJSONObject(jsonObject, "result"), "resultFilter");
                JSONArray array = JsonUtil.getJSONArray(resultFilter, "items");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        items.add(JsonUtil.getJSONObject(array, i));
                    }
                }
                adapter.notifyDataSetChanged();
                // Moved on only here, so a failed page is asked for again with the same number on
                // the next load-more request.
                page++;
                // Without a next page the adapter stops asking for more.
                if (JsonUtil.getBoolean(resultFilter, "haveNextPage")) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String s) {
                if (onDestory) {
                    return;
                }
                disLoading();
                // The load-more row shows a failure, and page keeps its number.
                adapter.loadMoreFail();
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}

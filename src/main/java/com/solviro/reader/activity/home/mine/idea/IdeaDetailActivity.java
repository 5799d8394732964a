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
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 想法详情：the user's paragraph ideas in one book (extras bookId, bookName), newest pages loaded as
 * the list scrolls.
 */
public class IdeaDetailActivity extends BaseFragmentActivity {
    private static final int PAGE_SIZE = 20;
    private int page = 1;
    private int bookId;
    private List<JSONObject> ideas = new ArrayList<>();
    private IdeaAdapter adapter;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_idea);
        bookId = getIntent().getIntExtra("bookId", 0);
        String bookName = getIntent().getStringExtra("bookName");
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), bookName == null ? "我的想法" : "《" + bookName + "》");
        setLoadingView(findViewById(R.id.root));
        emptyView = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IdeaAdapter(ideas);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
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
        new NetModel().doGet(String.format(SolviRoApi.MINE_GET_PARAGRAPH_COMMENT_DETAIL, bookId), map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (onDestory) {
                    return;
                }
                disLoading();
                JSONObject resultFilter = JsonUtil.getJSONObject(JsonUtil.getJSONObject(jsonObject, "result"), "resultFilter");
                JSONArray items = JsonUtil.getJSONArray(resultFilter, "items");
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        ideas.add(JsonUtil.getJSONObject(items, i));
                    }
                }
                adapter.notifyDataSetChanged();
                page++;
                if (JsonUtil.getBoolean(resultFilter, "haveNextPage")) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                emptyView.setVisibility(ideas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String s) {
                if (onDestory) {
                    return;
                }
                disLoading();
                adapter.loadMoreFail();
                emptyView.setVisibility(ideas.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private static class IdeaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        IdeaAdapter(List<JSONObject> data) {
            super(R.layout.item_mine_idea, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tv_idea_content, JsonUtil.getString(item, "content"));
            helper.setText(R.id.tv_idea_chapter, JsonUtil.getString(item, "chapterName"));
            helper.setText(R.id.tv_idea_time, DateUtils.format(new Date(JsonUtil.getLong(item, "createTime")), "yyyy-MM-dd"));
        }
    }
}

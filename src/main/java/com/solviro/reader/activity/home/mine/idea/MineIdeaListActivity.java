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
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的想法：the books the user wrote paragraph ideas in, with their counts; a book opens its ideas.
 */
public class MineIdeaListActivity extends BaseFragmentActivity {
    private static final int PAGE_SIZE = 20;
    private int page = 1;
    private List<JSONObject> books = new ArrayList<>();
    private BookAdapter adapter;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_idea);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "我的想法");
        setLoadingView(findViewById(R.id.root));
        emptyView = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(books);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject book = books.get(position);
                ActivityUtils.goIdeaDetailActivity(MineIdeaListActivity.this, JsonUtil.getInt(book, "bookId"), JsonUtil.getString(book, "bookName"));
            }
        });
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
        new NetModel().doGet(SolviRoApi.MINE_GET_PARAGRAPH_COMMENT_LIST, map, new INetCallBack<JSONObject>() {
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
                        books.add(JsonUtil.getJSONObject(items, i));
                    }
                }
                adapter.notifyDataSetChanged();
                page++;
                if (JsonUtil.getBoolean(resultFilter, "haveNextPage")) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String s) {
                if (onDestory) {
                    return;
                }
                disLoading();
                adapter.loadMoreFail();
                emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private static class BookAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        BookAdapter(List<JSONObject> data) {
            super(R.layout.item_mine_idea_book, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tv_book_name, JsonUtil.getString(item, "bookName"));
            helper.setText(R.id.tv_idea_count, JsonUtil.getInt(item, "reviewCount") + "条想法");
        }
    }
}

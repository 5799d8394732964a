package com.solviro.reader.activity.homepage.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.activity.homepage.adapter.BookShelfAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书架 / TA的书架: the shelf of a home page in four columns, read from the same
 * /accounts/info/{uid} reply as the page. A tap opens the book's detail.
 */
public class BookShelfActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {

    private static final int WHAT_PAGE = 1;

    private List<UserHomePageBean.ReadingRFBean.ItemsBeanX> items = new ArrayList<>();
    private BookShelfAdapter adapter;
    private ErrorView errorView;
    private View emptyView;

    public static void start(Activity activity, int userId, String title) {
        Intent intent = new Intent(activity, BookShelfActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_list);
        View root = findViewById(R.id.root);
        setToolBarHeight(root, findViewById(R.id.toolbar), getIntent().getStringExtra("title"));
        setLoadingView(root);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        emptyView = findViewById(R.id.tv_empty);

        // Same cover size as the home page: four columns in the width left after 60 dp.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int coverWidth = (int) (dm.widthPixels - 60 * dm.density) / 4;
        adapter = new BookShelfAdapter(items, (int) (coverWidth * 1.39), coverWidth);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(BookShelfActivity.this, BookDetailActivity.class);
                intent.putExtra("bookId", items.get(position).getId());
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        clickRefresh();
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
        loading();
        syncThread = new StringSyncThread(handler, "/accounts/info/" + getIntent().getIntExtra("userId", 0), WHAT_PAGE);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        disLoading();
        UserHomePageBean bean = JsonUtil.JsonToBean((String) msg.obj, UserHomePageBean.class);
        if (bean == null || !bean.isResult()) {
            errorView.setVisibility(View.VISIBLE);
            return true;
        }
        items.clear();
        if (bean.getReadingRF() != null && bean.getReadingRF().getItems() != null) {
            items.addAll(bean.getReadingRF().getItems());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(syncThread);
    }
}

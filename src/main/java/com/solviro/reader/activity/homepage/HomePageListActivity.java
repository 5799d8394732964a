package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of a home page (extras userId, title) in a grid of the given columns, read from the same
 * /accounts/info/{uid} reply as the page: the error view offers a retry, the empty text shows
 * while there are no items.
 */
public abstract class HomePageListActivity<T> extends BaseFragmentActivity implements ErrorView.IErrorViewListener {

    private static final int WHAT_PAGE = 1;

    protected List<T> items = new ArrayList<>();
    private BaseQuickAdapter<T, ?> adapter;
    private final int columns;
    protected ErrorView errorView;
    protected TextView emptyView;

    protected HomePageListActivity(int columns) {
        this.columns = columns;
    }

    /**
     * The intent that opens the list of the user's home page under the title.
     */
    protected static Intent intent(Activity activity, Class<? extends HomePageListActivity> list, int userId, String title) {
        Intent intent = new Intent(activity, list);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        return intent;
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
        emptyView = (TextView) findViewById(R.id.tv_empty);
        adapter = createAdapter(getResources().getDisplayMetrics());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        recyclerView.setAdapter(adapter);
        showItems();
    }

    /**
     * Loads the items; a subclass may show something else instead.
     */
    protected void showItems() {
        clickRefresh();
    }

    /**
     * The adapter over items, its cells sized for the screen.
     */
    protected abstract BaseQuickAdapter<T, ?> createAdapter(DisplayMetrics dm);

    /**
     * This list's items in the reply, or null when it has none.
     */
    protected abstract List<T> itemsOf(UserHomePageBean bean);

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
        List<T> list = itemsOf(bean);
        if (list != null) {
            items.addAll(list);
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

package com.solviro.reader.activity.homepage.wall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.activity.homepage.adapter.MedalAdapter;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章墙: the fan medals of a home page in three columns, read from the /accounts/info/{uid}
 * reply. Opened from the "no medals yet" text (isEmpty) it only shows that text.
 */
public class FansWallActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {

    private static final int WHAT_PAGE = 1;

    private List<UserHomePageBean.BookFansBean.ItemsBean> items = new ArrayList<>();
    private MedalAdapter adapter;
    private ErrorView errorView;
    private TextView emptyView;

    public static void start(Activity activity, int userId, String title, boolean isEmpty) {
        Intent intent = new Intent(activity, FansWallActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        intent.putExtra("isEmpty", isEmpty);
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
        emptyView = (TextView) findViewById(R.id.tv_empty);
        emptyView.setText("还没有获得任何勋章~");

        // Same cell size as the home page: three columns in the width left after 40 dp.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int medalWidth = (int) (dm.widthPixels - 40 * dm.density) / 3;
        int medalHeight = (int) (medalWidth * 0.7);
        adapter = new MedalAdapter(items, medalHeight, medalWidth, (int) (medalHeight * 0.55), (int) (medalHeight * 0.3));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        if (getIntent().getBooleanExtra("isEmpty", false)) {
            errorView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            clickRefresh();
        }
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
        if (bean.getBookFans() != null && bean.getBookFans().getItems() != null) {
            items.addAll(bean.getBookFans().getItems());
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

package com.solviro.reader.activity.homepage.wall;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import com.solviro.reader.activity.homepage.HomePageListActivity;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.activity.homepage.adapter.MedalAdapter;

import java.util.List;

/**
 * 勋章墙: the fan medals of a home page in three columns, read from the /accounts/info/{uid}
 * reply. Opened from the "no medals yet" text (isEmpty) it only shows that text.
 */
public class FansWallActivity extends HomePageListActivity<UserHomePageBean.BookFansBean.ItemsBean> {

    public static void start(Activity activity, int userId, String title, boolean isEmpty) {
        Intent intent = intent(activity, FansWallActivity.class, userId, title);
        intent.putExtra("isEmpty", isEmpty);
        activity.startActivity(intent);
    }

    public FansWallActivity() {
        super(3);
    }

    @Override
    protected MedalAdapter createAdapter(DisplayMetrics dm) {
        // Same cell size as the home page: three columns in the width left after 40 dp.
        int medalWidth = (int) (dm.widthPixels - 40 * dm.density) / 3;
        int medalHeight = (int) (medalWidth * 0.7);
        return new MedalAdapter(items, medalHeight, medalWidth, (int) (medalHeight * 0.55), (int) (medalHeight * 0.3));
    }

    @Override
    protected void showItems() {
        emptyView.setText("还没有获得任何勋章~");
        if (getIntent().getBooleanExtra("isEmpty", false)) {
            errorView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            clickRefresh();
        }
    }

    @Override
    protected List<UserHomePageBean.BookFansBean.ItemsBean> itemsOf(UserHomePageBean bean) {
        return bean.getBookFans() == null ? null : bean.getBookFans().getItems();
    }
}

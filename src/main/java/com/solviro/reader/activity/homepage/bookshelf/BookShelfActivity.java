package com.solviro.reader.activity.homepage.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.homepage.HomePageListActivity;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.activity.homepage.adapter.BookShelfAdapter;

import java.util.List;

/**
 * 我的书架 / TA的书架: the shelf of a home page in four columns, read from the same
 * /accounts/info/{uid} reply as the page. A tap opens the book's detail.
 */
public class BookShelfActivity extends HomePageListActivity<UserHomePageBean.ReadingRFBean.ItemsBeanX> {

    public static void start(Activity activity, int userId, String title) {
        activity.startActivity(intent(activity, BookShelfActivity.class, userId, title));
    }

    public BookShelfActivity() {
        super(4);
    }

    @Override
    protected BookShelfAdapter createAdapter(DisplayMetrics dm) {
        // Same cover size as the home page: four columns in the width left after 60 dp.
        int coverWidth = (int) (dm.widthPixels - 60 * dm.density) / 4;
        BookShelfAdapter adapter = new BookShelfAdapter(items, (int) (coverWidth * 1.39), coverWidth);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(BookShelfActivity.this, BookDetailActivity.class);
                intent.putExtra("bookId", items.get(position).getId());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    protected List<UserHomePageBean.ReadingRFBean.ItemsBeanX> itemsOf(UserHomePageBean bean) {
        return bean.getReadingRF() == null ? null : bean.getReadingRF().getItems();
    }
}

/*
 * Shows one book's fan ranking. onCreate builds an empty list, gets the presenter from
 * PresenterFactory, attaches this activity as its view and asks it to load the "bookId" extra. The
 * presenter answers through the IBookFansView callbacks: bindData fills the rows and the own-rank
 * line, loadFail shows the error view, and setLoadingViewVisibility drives the loading view from
 * the base class. A tap on the error view hides it and repeats the same load. onDestroy detaches
 * the view again.
 */
package com.solviro.reader.activity.read;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.BookFansAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.mvp.presenter.BookFansPersenter;

import java.util.ArrayList;

/**
 * 作品的粉丝榜（extra "bookId" 为字符串），上方是自己的排名
 */
public class BookFansActivity extends BaseFragmentActivity implements BookFansPersenter.IBookFansView, View.OnClickListener {

    private BookFansPersenter presenter;
    private BookFansAdapter adapter;
    private TextView myFansText;
    private View errorView;
    private String bookId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fans);
        View rootView = findViewById(R.id.root_book_fans);
        setToolBarHeight(rootView, findViewById(R.id.toolbar), "粉丝榜");
        setLoadingView(rootView);
        myFansText = (TextView) findViewById(R.id.text_book_fans_mine);
        errorView = findViewById(R.id.text_book_fans_error);
        errorView.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_book_fans);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The RecyclerView gets an adapter over an empty list before any data arrives, and
        // bindData later swaps the rows in through setNewData.
        adapter = new BookFansAdapter(new ArrayList<BookFansData.ListBean>());
        recyclerView.setAdapter(adapter);

        // Kept in a field because each retry in onClick passes the same id again; without the
        // extra it is null and is passed on as is.
        bookId = getIntent().getStringExtra("bookId");
        presenter = (BookFansPersenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKFANSPRESENTER);
        presenter.attachView(this);
        presenter.loadData(bookId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        // Only errorView is given this listener, so every click here is a retry.
        errorView.setVisibility(View.GONE);
        presenter.loadData(bookId);
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void bindData(BookFansData data) {
        errorView.setVisibility(View.GONE);
        // A null list leaves the rows already shown in place instead of clearing them.
        if (data.getList() != null) {
            adapter.setNewData(data.getList());
        }
        BookFansData.MyFansBean myFans = data.getMyFans();
        // Without myFans the line keeps its earlier text and visibility; rank 3 with 120 fans
        // shows "我的排名：3    粉丝值：120".
        if (myFans != null) {
            myFansText.setText("我的排名：" + myFans.getRankIndex() + "    粉丝值：" + myFans.getFans());
            myFansText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadFail() {
        errorView.setVisibility(View.VISIBLE);
    }
}

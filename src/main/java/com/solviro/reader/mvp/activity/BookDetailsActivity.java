package com.solviro.reader.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;

/**
 * 书籍详情入口 of the category lists: it takes the book from the "BookDetailBean" extra and opens
 * the book detail screen with its id.
 */
public class BookDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClassifyDetailsBean.DataBean bean = getIntent().getParcelableExtra("BookDetailBean");
        if (bean != null) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("bookId", bean.getId());
            startActivity(intent);
        }
        finish();
    }
}

/*
 * Reuses the comic detail screen, taking the comic id from the bookId intent extra, or 0 when the
 * extra is absent.
 */
package com.solviro.reader.activity.cartoon;

import com.solviro.reader.activity.comicDetail.ComicDetailActivity;

/**
 * 消费记录里漫画章节的详情：漫画详情，漫画id放在extra "bookId"里。
 */
public class CartoonDetailActivity extends ComicDetailActivity {

    @Override
    protected int getComicId() {
        return getIntent().getIntExtra("bookId", 0);
    }
}

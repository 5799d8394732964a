package com.solviro.reader.activity.home.welfare;

import com.solviro.reader.activity.home.sign.RecommendBookListDetailActivity;

/**
 * 福利页推荐书单：the list named by the "id" extra, shown like the other list details.
 */
public class ShelfShowActivity extends RecommendBookListDetailActivity {

    @Override
    protected String getShelfId() {
        return getIntent().getStringExtra("id");
    }
}

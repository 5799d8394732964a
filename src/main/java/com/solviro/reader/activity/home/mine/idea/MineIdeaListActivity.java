/*
 * Lists the books the user has ideas in through IdeaListActivity; each row shows a book name and
 * its reviewCount, and a tap opens IdeaDetailActivity with that book's id and name.
 */
package com.solviro.reader.activity.home.mine.idea;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的想法：the books the user wrote paragraph ideas in, with their counts; a book opens its ideas.
 */
public class MineIdeaListActivity extends IdeaListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built over the shared items list, so rows appear as pages load.
        BookAdapter adapter = new BookAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes items, the same list the adapter shows, so the tapped row's
                // JSON gives bookId and bookName.
                JSONObject book = items.get(position);
                ActivityUtils.goIdeaDetailActivity(MineIdeaListActivity.this, JsonUtil.getInt(book, "bookId"), JsonUtil.getString(book, "bookName"));
            }
        });
        showList("我的想法", SolviRoApi.MINE_GET_PARAGRAPH_COMMENT_LIST, adapter);
    }

    private static class BookAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        BookAdapter(List<JSONObject> data) {
            super(R.layout.item_mine_idea_book, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tv_book_name, JsonUtil.getString(item, "bookName"));
            // For example, reviewCount 3 shows 3条想法.
            helper.setText(R.id.tv_idea_count, JsonUtil.getInt(item, "reviewCount") + "条想法");
        }
    }
}

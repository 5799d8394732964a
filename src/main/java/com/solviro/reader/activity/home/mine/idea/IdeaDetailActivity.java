/*
 * Shows one book's ideas through IdeaListActivity, passing a URL built from the bookId extra and
 * an adapter over the shared items list.
 */
package com.solviro.reader.activity.home.mine.idea;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 想法详情：the user's paragraph ideas in one book (extras bookId, bookName), newest pages loaded as
 * the list scrolls.
 */
public class IdeaDetailActivity extends IdeaListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bookId extra gives 0, and a missing name gives the generic title.
        int bookId = getIntent().getIntExtra("bookId", 0);
        String bookName = getIntent().getStringExtra("bookName");
        // Runs after super.onCreate, which has already set the layout that showList searches; a
        // book name X gives the title 《X》.
        showList(bookName == null ? "我的想法" : "《" + bookName + "》",
                String.format(SolviRoApi.MINE_GET_PARAGRAPH_COMMENT_DETAIL, bookId), new IdeaAdapter(items));
    }

    private static class IdeaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        IdeaAdapter(List<JSONObject> data) {
            super(R.layout.item_mine_idea, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tv_idea_content, JsonUtil.getString(item, "content"));
            helper.setText(R.id.tv_idea_chapter, JsonUtil.getString(item, "chapterName"));
            // createTime is read as epoch milliseconds and shown as a day only.
            helper.setText(R.id.tv_idea_time, DateUtils.format(new Date(JsonUtil.getLong(item, "createTime")), "yyyy-MM-dd"));
        }
    }
}

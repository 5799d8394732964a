package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.top.TopAdapter;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 排行榜列表：the rows of "bookListUrl" with their rank badges; "group" rows head each section and
 * restart the ranks.
 */
public class BookListTopFrame extends BookListFrame {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new TopAdapter(getActivity(), R.layout.home_list_book_item, R.layout.home_list_book_item_header, jsonList);
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        int index = position - listView.getHeaderViewsCount();
        // Section headers and "more" rows open no book.
        if (index >= 0 && index < jsonList.size()) {
            JSONObject jsonObject = jsonList.get(index);
            if (!JsonUtil.getBoolean(jsonObject, "group") && !JsonUtil.getBoolean(jsonObject, "donate")) {
                super.onItemClick(list, view, position, id);
            }
        }
    }
}

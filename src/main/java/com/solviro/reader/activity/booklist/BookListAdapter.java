package com.solviro.reader.activity.booklist;

import android.content.Context;

import com.solviro.reader.activity.BaseHomeAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * Book rows of a list page: cover, name, introduction, author and update time.
 */
public class BookListAdapter extends BaseHomeAdapter {

    public BookListAdapter(Context context, int item, List<JSONObject> data) {
        super(context, item, data);
    }
}

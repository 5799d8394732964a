package com.solviro.reader.activity.home;

import android.content.Context;

import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Search results of the sort page: book rows, with "group" rows as section headers.
 */
public class HomeSearchAdapter extends BaseHomeAdapter {

    public HomeSearchAdapter(Context context, int itemId, int groupId, List<JSONObject> data) {
        super(context, itemId, groupId, data);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return JsonUtil.getBoolean(getItem(position), "group") ? 0 : 1;
    }
}

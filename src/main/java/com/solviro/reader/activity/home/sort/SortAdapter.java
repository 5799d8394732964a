/*
 * Fills each category row of the base home adapter with the "name" string of its JSON object.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Context;

import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Book categories of the sort page, one "name" per row.
 */
public class SortAdapter extends BaseHomeAdapter {

    public SortAdapter(Context context, int itemId, List<JSONObject> data) {
        super(context, itemId, data);
    }

    @Override
    public void renderContentToViewHolder(ViewCache viewHolder, JSONObject data) {
        // When the holder or its body text view is null, the row is left unfilled instead of
        // failing.
        if (viewHolder != null && viewHolder.textBody != null) {
            viewHolder.textBody.setText(JsonUtil.getString(data, "name"));
        }
    }
}

/*
 * Draws a ranked book list in which "group" rows act as section headers, "donate" rows use a
 * separate layout, and every other row shows a rank counted from its header. getItemViewType and
 * getViewTypeCount keep the three kinds in separate recycle pools, so getView can reuse a donate
 * view as it is. Normal rows go through the base adapter, and setItemView then adds the rank
 * badge.
 */
package com.solviro.reader.activity.home.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class TopAdapter extends BaseHomeAdapter {
    public TopAdapter(Context context, int itemId, int groupId, List<JSONObject> data) {
        super(context, itemId, groupId, data);
    }

    public View setItemMoreView(int position, View convertView, ViewGroup parent) {
        convertView = super.setItemView(position, convertView, parent);
        // The base adapter's view carries a ViewCache tag whose rankCountBg serves as the rank
        // badge; ranks 1 to 3 get the highlighted background and higher ranks the plain one.
        ViewCache cache = (ViewCache) convertView.getTag();
        TextView textView = cache.rankCountBg;
        int rank = getRank(position);
        textView.setText(rank + "");
        if (rank > 3) {
            textView.setBackgroundResource(R.drawable.rank_count_bg);
        } else {
            textView.setBackgroundResource(R.drawable.rank_count_bg_highlight);
        }
        textView.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public View setItemView(int position, View convertView, ViewGroup parent) {
        convertView = super.setItemView(position, convertView, parent);
        ViewCache cache = (ViewCache) convertView.getTag();
        TextView textView = cache.rankCountBg;
        int rank = getRank(position);
        textView.setText(rank + "");
        if (rank > 3) {
            textView.setBackgroundResource(R.drawable.rank_count_bg);
        } else {
            textView.setBackgroundResource(R.drawable.rank_count_bg_highlight);
        }
        textView.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Counts back to the nearest header. With [header, A, B, C, D], position 4 steps over C, B and
     * A and stops at the header, giving 4, while position 1 gives 1. With no header above, every
     * earlier row is counted.
     */
    private int getRank(int pos) {
        int count = 1;
        for (int i = pos - 1; i >= 0; i--) {
            JSONObject jsonObj = getItem(i);
            boolean isGroup = JsonUtil.getBoolean(jsonObj, "group");
            if (!isGroup) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values returned by getItemViewType (header 0, donate 1, other 2),
        // so that recycled views are handed back only to rows of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        JSONObject jsonObject;
        jsonObject = getItem(position);

        if (JsonUtil.getBoolean(jsonObject, "group")) {
            type = 0;
        } else if (JsonUtil.getBoolean(jsonObject, "donate")) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject jsonObject = getItem(position);
        // A donate row reuses convertView without checks, since its type pool only returns
        // top_more_btn views; the label text is filled in but kept hidden.
        if (JsonUtil.getBoolean(jsonObject, "donate")) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.top_more_btn, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text_view);
            String str = "查看更多" + JsonUtil.getString(jsonObject, "name") + "作品";
            textView.setText(str);
            textView.setVisibility(View.GONE);
        } else {
            convertView = super.getView(position, convertView, parent);
        }
        return convertView;
    }
}

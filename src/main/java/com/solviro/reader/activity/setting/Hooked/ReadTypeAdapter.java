/*
 * Supplies an AdapterView with six fixed genre titles, each row showing an icon and a title. Rows
 * are reused through a holder stored in the view's tag.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ReadTypeAdapter extends BaseAdapter {
    /**
     * Order matters, because a name's index also selects its icon in getView.
     */
    List<String> typeNames = new ArrayList<>(Arrays.asList("悬疑", "社会", "游戏", "科幻", "玄幻", "古言"));
    LayoutInflater layoutInflater;

    public ReadTypeAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeNames.size();
    }

    @Override
    public Object getItem(int position) {
        return typeNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TypeViewHolder holder;
        // A new row is inflated and its child views are looked up once. Recycled rows get the
        // holder back from their tag, which skips findViewById.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.activity_hooked_read_item2, null);
            holder = new TypeViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.item2_img);
            holder.titleText = (TextView) view.findViewById(R.id.item2_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TypeViewHolder) view.getTag();
        }

        // type icons are consecutive drawable resource ids
        holder.iconView.setBackgroundResource(2130838021 + (position + 1));
        holder.titleText.setText(typeNames.get(position));
        return view;
    }

    class TypeViewHolder {
        ImageView iconView;
        TextView titleText;
    }
}

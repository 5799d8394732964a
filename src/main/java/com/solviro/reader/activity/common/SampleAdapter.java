/*
 * Draws settings rows from SampleItem values. Each row shows its title, and the item's type
 * decides whether the switch or the right-hand text is visible. The red dot follows showDot on
 * either type.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.widget.switchbutton.SwitchButton;

/**
 * 设置列表：CHECKED 行右边是开关，NORMAL 行右边是文字（如缓存大小）和新功能红点
 */
public class SampleAdapter extends ArrayAdapter<SampleAdapter.SampleItem> {

    public SampleAdapter(Context context) {
        // Resource 0 is never used, because getView inflates list_item_sample itself.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may come from either type, so every view's visibility and content is set
        // again on each call below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_sample, parent, false);
        }
        SampleItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.text_view)).setText(item.title);
        SwitchButton toggleButton = (SwitchButton) convertView.findViewById(R.id.toggle_button);
        TextView textView = (TextView) convertView.findViewById(R.id.text_view_1);
        boolean isChecked = item.type == EnumSampleItemType.CHECKED;
        toggleButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Set even on NORMAL rows, where the switch stays hidden.
        toggleButton.setChecked(item.checked);
        // For a NORMAL row, name is the text shown on the right; for a CHECKED row it is the
        // config key.
        textView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        textView.setText(isChecked ? null : item.name);
        convertView.findViewById(R.id.config_dote).setVisibility(item.showDot ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * CHECKED rows show the switch; NORMAL rows show the name text.
     */
    public enum EnumSampleItemType {
        CHECKED, NORMAL
    }

    public static class SampleItem {
        public String title;
        public boolean checked;
        public String name;
        public boolean showDot;
        public EnumSampleItemType type;

        /**
         * Each constructor sets title, checked and type. name stays null and showDot false unless
         * one of the two longer forms sets it.
         */
        public SampleItem(String title, boolean checked, EnumSampleItemType type) {
            this.title = title;
            this.checked = checked;
            this.type = type;
        }

        public SampleItem(String title, boolean checked, String name, EnumSampleItemType type) {
            this(title, checked, type);
            this.name = name;
        }

        public SampleItem(String title, boolean checked, boolean showDot, EnumSampleItemType type) {
            this(title, checked, type);
            this.showDot = showDot;
        }
    }
}

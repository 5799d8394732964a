/*
 * A ListView adapter for book purchase records held as JSON objects, with one row per record
 * showing the day and year, the book name, the chapter count and the price. getView inflates a row
 * only when no recycled view is given and stores its TextViews in a ViewHolder tag for reuse.
 * createTime is read as epoch milliseconds and formatted twice, once as "MM.dd" and once as a year
 * label.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ListAdapterBookConsume extends BaseAdapter {
    private Context context = null;
    /**
     * May be null; getCount then returns 0, so getView is never asked for a row of a null list.
     */
    private List<JSONObject> list = null;
    private LayoutInflater inflater;

    public ListAdapterBookConsume(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return (list == null) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and caches the child views only for new rows; recycled rows reuse the holder
        // taken from the view's tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_book_consume, parent,false);
            holder.textView_date = (TextView) convertView.findViewById(R.id.textView_consume_date);
            holder.textView_year = (TextView) convertView.findViewById(R.id.textView_consume_year);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_consume_name);
            holder.textView_count = (TextView) convertView.findViewById(R.id.textView_consume_count);
            holder.textView_money = (TextView) convertView.findViewById(R.id.textView_consume_money);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = list.get(position);
        // createTime is treated as epoch milliseconds for java.util.Date.
        long createTime = JsonUtil.getLong(jsonObject, "createTime");
        Date date = new Date(createTime);
        String strDate = DateUtils.format(date, "MM.dd");
        String strYear = DateUtils.format(date, "yyyy年");

        holder.textView_date.setText(strDate);
        holder.textView_year.setText(strYear);
        // The book name is wrapped in title brackets, and the count is placed inside a fixed
        // chapter-count label.
        holder.textView_name.setText("《" + JsonUtil.getString(jsonObject, "bookName") + "》");
        holder.textView_count.setText("共购买" + JsonUtil.getInt(jsonObject, "count") + "章");

        // The price is shown exactly as the JSON string, with no formatting or unit.
        holder.textView_money.setText(JsonUtil.getString(jsonObject, "price"));

        return convertView;
    }

    /**
     * Holds the five row TextViews so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView textView_date;
        private TextView textView_year;
        private TextView textView_name;
        private TextView textView_count;
        private TextView textView_money;

        private ViewHolder() {
        }
    }
}

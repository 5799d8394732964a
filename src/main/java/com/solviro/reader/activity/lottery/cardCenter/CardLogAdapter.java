/*
 * Renders each log JSON object as a row of date, description and prize, reusing row views through
 * a LogHolder stored in the view tag.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 抽奖的日志
 */

class CardLogAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Read directly on every call; CardLogActivity builds a new list and a new adapter for each
     * load.
     */
    List<JSONObject> logs;

    public CardLogAdapter(Context context, List<JSONObject> logs) {
        inflater = LayoutInflater.from(context);
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class LogHolder {
        private TextView logTime;
        private TextView logTask;
        private TextView logGift;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogHolder holder;
        JSONObject jsonObject = logs.get(position);
        if (convertView == null) {
            holder = new LogHolder();
            convertView = inflater.inflate(R.layout.activity_card_log_item, null);
            holder.logTime = (TextView) convertView.findViewById(R.id.log_time);
            holder.logTask = (TextView) convertView.findViewById(R.id.log_task);
            holder.logGift = (TextView) convertView.findViewById(R.id.log_gift);
            convertView.setTag(holder);
        } else {
            holder = (LogHolder) convertView.getTag();
        }
        // All three fields are read as strings, and the prize gets a unit suffix appended, so "10"
        // shows as 10 followed by that unit.
        String logDate = JsonUtil.getString(jsonObject, "date");
        String logPrize = JsonUtil.getString(jsonObject, "prize");
        String logDesc = JsonUtil.getString(jsonObject, "desc");
        holder.logGift.setText(logPrize + "岩币");
        holder.logTime.setText(logDate);
        holder.logTask.setText(logDesc);
        return convertView;
    }
}

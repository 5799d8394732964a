package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Message center rows. Each JSON item holds a type value, an unread count and the latest notice.
 */
public class ListAdapterMessageCenter extends BaseAdapter {

    private Context context;
    private List<JSONObject> list;

    public ListAdapterMessageCenter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
        TextView num;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_center, parent, false);
            holder.icon = convertView.findViewById(R.id.imageView_message_center_icon);
            holder.title = convertView.findViewById(R.id.textView_message_center_title);
            holder.content = convertView.findViewById(R.id.textView_message_center_content);
            holder.time = convertView.findViewById(R.id.textView_message_center_time);
            holder.num = convertView.findViewById(R.id.textView_message_center_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject msg = list.get(position);
        int id = JsonUtil.getInt(msg, "value");
        int cnt = JsonUtil.getInt(msg, "count");
        JSONObject notice = JsonUtil.getJSONObject(msg, "notice");
        JSONObject obj = JsonUtil.getJSONObject(notice, "enumObjectType");
        int type = JsonUtil.getInt(obj, "value");
        String content = JsonUtil.getString(notice, "content");

        // A row with no notice content shows fixed placeholder text.
        if (StringUtil.strIsNull(content)) {
            content = "没有新消息哦！";
        } else if (null != notice && position == 1) {
            JSONObject object = JsonUtil.getJSONObject(notice, "object");
            content = JsonUtil.getString(object, "content");
            JSONObject host = JsonUtil.getJSONObject(notice, "enumHostType");
            // Type 6 or host type 4 reads as a comment. Host type 6 reads as a reply quoting the
            // whole text. Other replies keep only the part after the first full-width colon.
            if (6 == type || 4 == JsonUtil.getInt(host, "value")) {
                content = " 评论了您：" + content;
            } else if (6 == JsonUtil.getInt(host, "value")) {
                content = " 回复了您：" + content;
            } else {
                content = " 回复了您：" + content.split("：")[1];
            }
            object = JsonUtil.getJSONObject(notice, "object");
            object = JsonUtil.getJSONObject(object, "userVO");
            // The sender's name goes in front last, so the verb phrase sits between the name and
            // the text.
            content = JsonUtil.getString(object, "name") + content;
        }


        // The timestamp comes from "data"; a value of 0 or below leaves the time blank.
        long time = JsonUtil.getLong(notice, "data");
        String date = "";

        if (time > 0) {
            date = DateUtils.getDate(new Date(time));
        }

        // A row whose value maps to no EnumMessageType is not bound, so a recycled view keeps its
        // previous contents.
        EnumMessageType messageType = EnumMessageType.getEnum(id);
        if (messageType != null) {
            holder.icon.setImageResource(messageType.getIcon());
            holder.title.setText(messageType.getDesc());
            holder.content.setText(content);
            holder.time.setText(date);
            if (cnt > 0) {
                holder.num.setVisibility(View.VISIBLE);
                holder.num.setText("" + cnt);
            } else {
                // INVISIBLE keeps the badge's space in the layout.
                holder.num.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

}

/*
 * Adapts a list of reply-message JSON objects to list rows showing an avatar, a name, a time, the
 * reply text, a summary line and a reply button. getView reads nested fields through JsonUtil and
 * picks the summary text from the enumObjectType and enumHostType value codes. Recycled rows keep
 * their views in a ViewHolder stored as the view tag. A button tap reports the row's type,
 * objectId and sender name to the MsgReplyClickListener, if one is set.
 */
package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ListAdapterReply extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference. getCount treats null as an empty list.
     */
    private List<JSONObject> list;

    public ListAdapterReply(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : (JSONObject) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so that a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView content;
        TextView summary;
        TextView button;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject msg = list.get(position);
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; a reused view gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_reply, parent, false);
            holder.head = convertView.findViewById(R.id.msg_reply_head);
            holder.name = convertView.findViewById(R.id.msg_reply_name);
            holder.time = convertView.findViewById(R.id.msg_reply_time);
            holder.content = convertView.findViewById(R.id.msg_reply_content);
            holder.summary = convertView.findViewById(R.id.msg_reply_summary);
            holder.button = convertView.findViewById(R.id.msg_reply_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject obj = JsonUtil.getJSONObject(msg, "enumObjectType");
        final int type = JsonUtil.getInt(obj, "value");
        JSONObject host = JsonUtil.getJSONObject(msg, "enumHostType");
        int actionType = JsonUtil.getInt(host, "value");
        JSONObject object = JsonUtil.getJSONObject(msg, "object");
        JSONObject userVo = JsonUtil.getJSONObject(object, "userVO");
        // When the reply object has no nested object, the message's host block is used as the
        // source being replied to.
        JSONObject fromContent = JsonUtil.getJSONObject(object, "object");
        if (null == fromContent) {
            fromContent = JsonUtil.getJSONObject(msg, "host");
        }
        JSONObject myFrom = JsonUtil.getJSONObject(fromContent, "userVO");
        String fromS = JsonUtil.getString(fromContent, "content");
        // The quoted text gets a ": " prefix unless it already starts with the 回复 marker.
        if (null != fromS && !fromS.startsWith("回复")) {
            fromS = ": " + fromS;
        }
        final int bookId = JsonUtil.getInt(msg, "objectId");
        Long time = JsonUtil.getLong(msg, "createTime");
        final String name = JsonUtil.getString(userVo, "name");
        String content = JsonUtil.getString(object, "content");
        String headUrl = JsonUtil.getString(userVo, "iconUrlSmall");
        // Default summary; for example, name "A" and text "hi" give "@A : hi".
        String summary = "@" + JsonUtil.getString(myFrom, "name") + " " + fromS;
        // When type is 6, or type is 7 with host type 4, the summary becomes only the host name in
        // 《》.
        if (6 == type || (7 == type && 4 == actionType)) {
            host = JsonUtil.getJSONObject(msg, "host");
            summary = "@《" + JsonUtil.getString(host, "name") + "》";
        } else if (6 == actionType) {
            host = JsonUtil.getJSONObject(msg, "host");
            fromContent = JsonUtil.getJSONObject(host, "object");
            String fromName = JsonUtil.getString(fromContent, "name");
            summary = "@" + JsonUtil.getString(myFrom, "name") + " 评论@《" + fromName + "》" + fromS;
        }

        // A relative icon path is prefixed with the image domain and has "@!us" removed. An empty
        // path shows the default head_pic instead.
        if (StringUtil.strNotNull(headUrl)) {
            headUrl = Constants.IMG_SERVER_DOMAIN + headUrl;
        }
        if (StringUtil.strNotNull(headUrl)) {
            headUrl = headUrl.replace("@!us", "");
        }
        if (StringUtil.strNotNull(headUrl)) {
            ImageLoader.getInstance().displayImage(
                    headUrl,
                    holder.head,
                    ImageLoaderOptUtils.getHeaderOpt());
        } else {
            holder.head.setImageResource(R.drawable.head_pic);
        }

        holder.name.setText(name);
        // createTime is read as epoch milliseconds and formatted as year, month, day, hour and
        // minute.
        holder.time.setText(DateUtils.format(new Date(time), "yyyy年MM月dd日  HH:mm"));
        holder.content.setText(content);
        // The span starts after the two-character 回复 marker and covers the name plus one more
        // character. For example, "回复A:ok" with name "A" colors indexes 2 to 4, which is "A:".
        if (null != content && content.startsWith("回复")) {
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_main)), 2, 3 + JsonUtil.getString(myFrom, "name").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.content.setText(spannableString);
        }
        holder.summary.setText(summary);
        // A new listener is set on every bind and captures this row's final type, bookId and name,
        // so a recycled button reports the row now shown.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.sendReply(type, bookId, name);
                }
            }
        });
        return convertView;
    }

    /**
     * Set from outside; while it is null, taps on the reply button do nothing.
     */
    MsgReplyClickListener listener;

    public void setMsgReplyClickListener(MsgReplyClickListener listener) {
        this.listener = listener;
    }

    public interface MsgReplyClickListener {
        void sendReply(int type, int bookId, String name);
    }

}

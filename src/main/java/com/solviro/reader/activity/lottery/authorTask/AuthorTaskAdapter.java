/*
 * Binds a list of task JSON objects to list rows. Each row shows the nested book's name, summary,
 * cover, streak days and update time, the userVO name as author, and the task's content, time
 * window and repeat flag. The status2 value picks the button's label, colour and background, and
 * that label then decides which listener callback a tap fires. Rows are recycled through a
 * TaskViewHolder kept in the view tag, and the optional listener can be set after construction.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AuthorTaskAdapter extends BaseAdapter {

    AuthorTaskClickListener taskListener;
    LayoutInflater inflater;
    List<JSONObject> items;

    /**
     * Keeps the caller's list by reference; getCount and getView index into it on every call, so
     * changes to it appear after the adapter is notified.
     */
    public AuthorTaskAdapter(Context context, List<JSONObject> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final JSONObject item = items.get(position);

        final TaskViewHolder holder;
        // Views are looked up once when a row is inflated; recycled rows reuse the holder saved in
        // the tag.
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = inflater.inflate(R.layout.activity_author_task_item, null);

            holder.bookName = (TextView) convertView.findViewById(R.id.task_book_name);
            holder.bookAuthor = (TextView) convertView.findViewById(R.id.task_book_author);
            holder.bookTime = (TextView) convertView.findViewById(R.id.task_book_time);
            holder.bookDay = (TextView) convertView.findViewById(R.id.task_book_day);
            holder.bookContent = (TextView) convertView.findViewById(R.id.task_book_content);
            holder.cover = (ImageView) convertView.findViewById(R.id.task_book_cover);
            holder.authorTaskName = (TextView) convertView.findViewById(R.id.author_task_name);
            holder.authorTaskTime = (TextView) convertView.findViewById(R.id.author_task_time);
            holder.authorTaskRepeat = (TextView) convertView.findViewById(R.id.author_task_repeat);
            holder.authorTaskButton = (TextView) convertView.findViewById(R.id.author_task_button);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        // book supplies the title, summary, cover, extra and update fields; userVO supplies only
        // the author name.
        final JSONObject book = JsonUtil.getJSONObject(item, "book");
        JSONObject userVO = JsonUtil.getJSONObject(item, "userVO");
        String name = JsonUtil.getString(book, "name");
        String author = JsonUtil.getString(userVO, "name");
        String info = JsonUtil.getString(book, "summary");
        String cover = JsonUtil.getString(book, "iconUrlSmall");
        String content = JsonUtil.getString(item, "content");
        int status = JsonUtil.getInt(item, "status2");

        // status2 == 1 marks a task that has not opened yet: white "about to start" text on the
        // bg1 shape. Any other value gets the orange "go complete" label.
        holder.authorTaskButton.setText(status == 1 ? "即将开始" : "前往完成");
        holder.authorTaskButton.setTextColor(status == 1 ? 0xffffffff :
                inflater.getContext().getResources().getColor(R.color.orange_main));
        holder.authorTaskButton.setBackgroundResource(status == 1 ?
                R.drawable.shape_author_task_button_bg1 : R.drawable.shape_author_task_button_bg);

        holder.bookName.setText(name);
        holder.bookAuthor.setText("作者：" + author);
        holder.bookContent.setText(info);
        holder.authorTaskName.setText(content);

        // A cover such as /c/1.jpg is prefixed with the image host, while one starting with http
        // is used as is. An empty cover sets default_cover so that a recycled row does not show
        // the previous book's image.
        if (StringUtil.strNotNull(cover)) {
            // relative paths are served from the image host
            String coverUrl = !cover.startsWith("http") ? "https://images.example" + cover : cover;
            ImageLoader.getInstance().displayImage(coverUrl.trim(), holder.cover, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            holder.cover.setImageResource(R.drawable.default_cover);
        }

        holder.authorTaskRepeat.setText(JsonUtil.getBoolean(item, "repeat") ? "可以重复参与" : "不可重复参与");

        // days is read from book.extra and always shown, even when it is 0.
        int day = JsonUtil.getInt(JsonUtil.getJSONObject(book, "extra"), "days");
        holder.bookDay.setText("[连续更新" + day + "天]");

        // Timestamps are epoch milliseconds formatted in the device's default time zone. The MM-dd
        // HH:mm pattern drops the year, so a window spanning two years shows only month and day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String startTime = simpleDateFormat.format(new Date(JsonUtil.getLong(item, "startTime")));
        String endTime = simpleDateFormat.format(new Date(JsonUtil.getLong(item, "endTime")));
        holder.authorTaskTime.setText(startTime + " 至 " + endTime);

        String updateTime = simpleDateFormat.format(new Date(JsonUtil.getLong(book, "updateTime")));
        holder.bookTime.setText("更新于" + updateTime);

        // A new listener is set on every bind, replacing the previous item's listener, so the
        // captured item and book match the row on screen.
        holder.authorTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskListener != null) {
                    // The branch reads back the label set above rather than status2, so the two
                    // strings must stay identical. "Go complete" sends the task id, and any other
                    // label sends the book id.
                    if (holder.authorTaskButton.getText().equals("前往完成")) {
                        taskListener.onTaskClick(JsonUtil.getInt(item, "id"));
                    } else {
                        taskListener.onTaskBookClick(JsonUtil.getInt(book, "id"));
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Until this is called, button taps do nothing.
     */
    public void setOnTaskClickListener(AuthorTaskClickListener listener) {
        this.taskListener = listener;
    }

    /**
     * onTaskBookClick receives the book id for tasks not yet open, and onTaskClick receives the
     * task id for open ones.
     */
    public interface AuthorTaskClickListener {
        void onTaskBookClick(int id);

        void onTaskClick(int id);
    }

    /**
     * Caches one row's view lookups; one instance lives in the tag of each inflated row.
     */
    class TaskViewHolder {
        ImageView cover;
        TextView bookName;
        TextView bookAuthor;
        TextView bookTime;
        TextView bookDay;
        TextView bookContent;
        TextView authorTaskName;
        TextView authorTaskTime;
        TextView authorTaskRepeat;
        TextView authorTaskButton;
    }
}

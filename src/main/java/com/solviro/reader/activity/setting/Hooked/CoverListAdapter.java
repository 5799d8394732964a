/*
 * Lists the chapters of a hooked book, given as JSON objects, one row per chapter. Each row shows
 * the chapter name, a 1-based chapter number and a reading status built from the bookmark stored
 * for that chapter id. getView reuses recycled rows through a ViewHolder kept in the view tag. It
 * queries BookmarkService on every bind, so each status reflects the bookmarks as they were at the
 * last redraw.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter over a list the caller owns; it keeps the reference, so after changing that list the
 * caller must call notifyDataSetChanged.
 */
class CoverListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<JSONObject> chapters;

    public CoverListAdapter(Context context, List<JSONObject> chapters) {
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject chapter = chapters.get(position);

        ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows carry their holder in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_hooked_detail_list_item, null);
            holder = new ViewHolder();
            holder.chapterNumText = (TextView) convertView.findViewById(R.id.chapter_num);
            holder.chapterNameText = (TextView) convertView.findViewById(R.id.chapter_name);
            holder.chapterStatusText = (TextView) convertView.findViewById(R.id.chapter_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //章节名
        String name = JsonUtil.getString(chapter, "name");
        holder.chapterNameText.setText(name);

        //章节编号
        holder.chapterNumText.setText("第" + (position + 1) + "章");

        //章节阅读状态
        int chapterId = JsonUtil.getInt(chapter, "id");
        HookedBookmark hookedBookmark = BookmarkService.getHookedBookmark(chapterId);
        int progress = 0;
        if (hookedBookmark != null) {
            progress = hookedBookmark.getProgress();
        }

        // A bookmark with progress 0 still shows 已读1%, so only chapters with no bookmark at all
        // show 未读; progress 45 shows 已读45%.
        if (progress != 0) {
            holder.chapterStatusText.setText("已读" + progress + "%");
        } else {
            holder.chapterStatusText.setText(hookedBookmark != null ? "已读1%" : "未读");
        }

        return convertView;
    }

    class ViewHolder {
        TextView chapterNameText;
        TextView chapterNumText;
        TextView chapterStatusText;
    }
}

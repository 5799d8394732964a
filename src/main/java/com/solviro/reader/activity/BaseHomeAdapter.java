package com.solviro.reader.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * List adapter over book JSON rows. With a group layout, rows marked "group" use it and show their
 * "name"; every other row uses the item layout and is filled by renderContentToViewHolder.
 */
public abstract class BaseHomeAdapter extends ArrayAdapter<JSONObject> {
    protected int itemId;
    /**
     * 0 when the list has no group rows.
     */
    protected int groupId;

    public BaseHomeAdapter(Context context, int itemId, List<JSONObject> data) {
        this(context, itemId, 0, data);
    }

    public BaseHomeAdapter(Context context, int itemId, int groupId, List<JSONObject> data) {
        super(context, itemId, data);
        this.itemId = itemId;
        this.groupId = groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (groupId != 0 && JsonUtil.getBoolean(getItem(position), "group")) {
            return setGroupView(position, convertView, parent);
        }
        return setItemView(position, convertView, parent);
    }

    /**
     * Inflates (or reuses) a section header row and shows its "name".
     */
    public View setGroupView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = getViewCache(convertView, true);
        if (viewCache == null) {
            convertView = LayoutInflater.from(getContext()).inflate(groupId, parent, false);
            viewCache = createViewCache(convertView, true);
        }
        if (viewCache.textBody != null) {
            viewCache.textBody.setText(JsonUtil.getString(getItem(position), "name"));
        }
        return convertView;
    }

    /**
     * Inflates (or reuses) the book row for position, keeps its ViewCache in the tag and fills it.
     */
    public View setItemView(int position, View convertView, ViewGroup parent) {
        ViewCache viewCache = getViewCache(convertView, false);
        if (viewCache == null) {
            convertView = LayoutInflater.from(getContext()).inflate(itemId, parent, false);
            viewCache = createViewCache(convertView, false);
        }
        renderContentToViewHolder(viewCache, getItem(position));
        return convertView;
    }

    /**
     * The cache of a recycled row of the same kind, or null when a new row must be inflated.
     */
    private ViewCache getViewCache(View convertView, boolean isGroup) {
        if (convertView != null && convertView.getTag() instanceof ViewCache
                && ((ViewCache) convertView.getTag()).isGroup == isGroup) {
            return (ViewCache) convertView.getTag();
        }
        return null;
    }

    private ViewCache createViewCache(View convertView, boolean isGroup) {
        ViewCache viewCache = new ViewCache();
        viewCache.isGroup = isGroup;
        viewCache.imageView = (ImageView) convertView.findViewById(R.id.book_img);
        viewCache.bookName = (TextView) convertView.findViewById(R.id.book_name);
        viewCache.introduce = (TextView) convertView.findViewById(R.id.introduce);
        viewCache.bookAuthor = (TextView) convertView.findViewById(R.id.book_author);
        viewCache.updateTime = (TextView) convertView.findViewById(R.id.update_time);
        viewCache.titleIconArrow = (ImageView) convertView.findViewById(R.id.title_icon_arrow);
        viewCache.titleIconStatus = (ImageView) convertView.findViewById(R.id.title_icon_status);
        viewCache.rankCountBg = (TextView) convertView.findViewById(R.id.rank_count_bg);
        viewCache.notifyNum = (TextView) convertView.findViewById(R.id.notify_num);
        viewCache.delText = (ImageView) convertView.findViewById(R.id.del_text);
        viewCache.progressText = (TextView) convertView.findViewById(R.id.progress_number);
        viewCache.textBody = (TextView) convertView.findViewById(R.id.text_view);
        convertView.setTag(viewCache);
        return viewCache;
    }

    /**
     * Fills a book row: cover, name, introduction, author, update time and finished mark; views
     * the row lacks are skipped.
     */
    public void renderContentToViewHolder(ViewCache viewHolder, JSONObject data) {
        if (viewHolder == null || data == null) return;
        if (viewHolder.imageView != null) {
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(JsonUtil.getString(data, "iconUrlSmall"), viewHolder.imageView,
                        ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                viewHolder.imageView.setImageResource(R.drawable.default_cover);
            }
        }
        if (viewHolder.bookName != null) {
            viewHolder.bookName.setText(JsonUtil.getString(data, "bookName"));
        }
        if (viewHolder.introduce != null) {
            viewHolder.introduce.setText(JsonUtil.getString(data, "content"));
        }
        if (viewHolder.bookAuthor != null) {
            viewHolder.bookAuthor.setText(JsonUtil.getString(data, "authorName"));
        }
        if (viewHolder.updateTime != null) {
            viewHolder.updateTime.setText(JsonUtil.getString(data, "updateTime"));
        }
        if (viewHolder.titleIconStatus != null) {
            viewHolder.titleIconStatus.setVisibility(JsonUtil.getBoolean(data, "finished") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Views of one row; a view missing from the row's layout stays null.
     */
    public static class ViewCache {
        boolean isGroup;
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView updateTime;
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;
        public TextView notifyNum;
        public ImageView delText;
        public TextView progressText;
        public TextView textBody;
    }
}

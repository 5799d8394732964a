/*
 * Binds each note JSONObject to item_home_page_idea by key: the avatar from headUrl through
 * ImageLoader with the header options, then userName, content, and createTime as a yyyy-MM-dd day.
 * Items are raw JSON with no checks here, so a missing key gives whatever JsonUtil returns for it.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The owner's paragraph notes. UserHomePageFragment stamps each item with the owner's avatar
 * (headUrl) and name (userName).
 */
public class IdeaAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public IdeaAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_home_page_idea, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // Unlike in BookShelfAdapter, headUrl gets no image-host prefix and goes to ImageLoader
        // exactly as it was stamped on the item.
        ImageLoader.getInstance().displayImage(JsonUtil.getString(item, "headUrl"), (ImageView) helper.getView(R.id.iv_idea_head), ImageLoaderOptUtils.getHeaderOpt());
        helper.setText(R.id.tv_idea_name, JsonUtil.getString(item, "userName"));
        helper.setText(R.id.tv_idea_content, JsonUtil.getString(item, "content"));
        // createTime is read as a long and treated as epoch milliseconds by new Date, keeping only
        // the day.
        helper.setText(R.id.tv_idea_time, DateUtils.format(new Date(JsonUtil.getLong(item, "createTime")), "yyyy-MM-dd"));
    }
}

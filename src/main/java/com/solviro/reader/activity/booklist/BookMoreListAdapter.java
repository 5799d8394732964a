/*
 * Binds JSON book records to rows of a book list. getView takes the row from the base class's
 * setItemView, reads the ViewCache stored in its tag, and hides the title arrow (when the row has
 * one) and the rank-number background. renderContentToViewHolder fills the cover, name, intro,
 * author and update time from fixed JSON keys. The cover is loaded from the network only when
 * ReaderApplication's showImage() is true; otherwise the default cover drawable is shown.
 */
package com.solviro.reader.activity.booklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BookMoreListAdapter extends BaseHomeAdapter {
    public BookMoreListAdapter(Context context, int item, List<JSONObject> data) {
        super(context, item, data);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = setItemView(position, convertView, parent);

        // The tag must be a ViewCache set up by setItemView. titleIconArrow is checked for null
        // before use but rankCountBg is not, so every row layout must contain the rank background.
        ViewCache viewCache = (ViewCache) convertView.getTag();
        if (viewCache.titleIconArrow != null)
            viewCache.titleIconArrow.setVisibility(View.GONE);

        // 序号背景
        viewCache.rankCountBg.setVisibility(View.GONE);

        return convertView;

    }

    @Override
    public void renderContentToViewHolder(ViewCache viewHolder, JSONObject data) {

        // If either the holder or the record is null, nothing is written, so the row keeps
        // whatever it showed before.
        if (viewHolder == null || data == null) return;

        String url = JsonUtil.getString(data, "iconUrlSmall");//小图地址URL

        if (ReaderApplication.getInstance().showImage()) {//加载方式 ，是否省流量模式
            ImageLoader.getInstance().displayImage(url, viewHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            viewHolder.imageView.setImageResource(R.drawable.default_cover);
        }
        viewHolder.bookName.setText(JsonUtil.getString(data, "bookName"));

        viewHolder.rankCountBg.setVisibility(View.INVISIBLE);

        viewHolder.introduce.setText(JsonUtil.getString(data, "content"));//内容简介
        viewHolder.bookAuthor.setText("作者：" + JsonUtil.getString(data, "authorName"));//作者
        viewHolder.updateTime.setText(JsonUtil.getString(data, "updateTime"));//更新时间（今日，或者 日期）


    }


}

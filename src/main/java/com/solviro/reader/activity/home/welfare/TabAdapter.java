/*
 * Binds each tab JSONObject's "name" and "imgUrl" into a row, showing the name text and loading
 * the image into the tab background.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

class TabAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public TabAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_welfare_head_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        bindTab(helper,item);
    }

    protected void bindTab(BaseViewHolder helper ,JSONObject item) {
        String name = JsonUtil.getString(item, "name");
        String imgUrl = JsonUtil.getString(item, "imgUrl");
        helper.setText(R.id.tv_tab_name, name);
        ImageView loadImg = helper.getView(R.id.iv_tab_bg);
        // Unlike the cover adapters, the URL is used as given, with no host prefix and
        // ImageLoader's default display options.
        ImageLoader.getInstance().displayImage(imgUrl,loadImg);
    }
}

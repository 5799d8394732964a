/*
 * Binds follow and fan list rows from JSONObjects that hold a userVO object and a concern flag.
 * Each row shows the user's name and avatar, styles its follow button from the flag, and hides the
 * add control on the current user's own row. A follow click reaches the FollowListener only while
 * isFollowCallBack is true. Before calling the listener, it records the clicked row in
 * currentClickViewHolder.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 粉丝、关注列表的适配器
 */


public class FollowFansAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Gate for follow clicks: while it is false, a click only shows a wait toast. Nothing in this
     * class changes it, so outside code must clear it and set it again.
     */
    public boolean isFollowCallBack = true;

    /**
     * Set just before onFollowClick runs, so it holds the most recently clicked row.
     */
    public BaseViewHolder currentClickViewHolder;
    private int currentPagePosition;

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public FollowFansAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.follow_recycler_item, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final JSONObject item) {

        // Compared below with the row's user id to hide the add control on the user's own entry.
        int uId = ReaderApplication.getInstance().getMyUserId();
        helper.setText(R.id.tv_name, item.optJSONObject("userVO").optString("name"));
        ImageLoader.getInstance().displayImage("https://img.example" + item.optJSONObject("userVO").optString("iconUrl"), (ImageView) helper.getView(R.id.iv_fans_icon), ImageLoaderOptUtils.getHeaderOpt());
        // concern is read from the item both here and at click time, so the item's flag, not the
        // button's look, decides what onFollowClick receives.
        changeFollowView(helper, item.optBoolean("concern"));

        helper.getView(R.id.ll_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFollowCallBack) {
                    SolviRoToast.showToast("请求网络中，请稍后！");
                    return;
                } else {
                    if (followListener != null) {
                        currentClickViewHolder = helper;
                        followListener.onFollowClick(item.optBoolean("concern"), item.optJSONObject("userVO").optInt("id"));
                    }
                }
            }
        });
        // Both branches set the visibility, so a recycled row does not keep the previous row's
        // state.
        if (uId == item.optJSONObject("userVO").optInt("id")) {
            helper.setVisible(R.id.follow_add, false);
        } else {
            helper.setVisible(R.id.follow_add, true);
        }
    }

    /**
     * true shows the followed style and text, false shows the follow prompt; only the views
     * change, not the item's concern flag.
     */
    public void changeFollowView(BaseViewHolder helper, boolean isFollow) {
        if (isFollow) {
            helper.getView(R.id.ll_follow).setBackgroundResource(R.drawable.follow_layout_normal);
            helper.setImageResource(R.id.iv_add, R.drawable.add_check);
            helper.setText(R.id.att_text, "已关注");
        } else {
            helper.getView(R.id.ll_follow).setBackgroundResource(R.drawable.follow_cardview_bg);
            helper.setImageResource(R.id.iv_add, R.drawable.add_plus);

            helper.setText(R.id.att_text, "关注");
        }
    }

    public interface FollowListener {
        /**
         * concern is the row's state before the click, and userId is that row's user id.
         */
        void onFollowClick(boolean concern, int userId);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void addFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    FollowListener followListener;


}

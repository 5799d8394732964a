/*
 * Binds each shelf book to item_home_page_book. The cover view gets the fixed size passed in, its
 * URL is made absolute and loaded through ImageLoader with the book-cover options, and the name is
 * set. BookShelfActivity passes a width of (screen width − 60 dp) / 4 and a height of 1.39 times
 * that: for 1080 px at density 3, that is (1080 − 180) / 4 = 225 by 312.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shelf books of a home page: cover sized by the caller, name below.
 */
public class BookShelfAdapter extends BaseQuickAdapter<UserHomePageBean.ReadingRFBean.ItemsBeanX, BaseViewHolder> {

    private int coverHeight;
    private int coverWidth;

    public BookShelfAdapter(@Nullable List<UserHomePageBean.ReadingRFBean.ItemsBeanX> data, int coverHeight, int coverWidth) {
        super(R.layout.item_home_page_book, data);
        this.coverHeight = coverHeight;
        this.coverWidth = coverWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHomePageBean.ReadingRFBean.ItemsBeanX item) {
        ImageView cover = helper.getView(R.id.iv_book_cover);
        // The size is set again on every bind rather than once per view, and every row gets the
        // same values.
        ViewGroup.LayoutParams lp = cover.getLayoutParams();
        lp.height = coverHeight;
        lp.width = coverWidth;
        cover.setLayoutParams(lp);
        // A relative cover path is on the image host.
        String coverUrl = item.getIconUrlSmall();
        // Only a URL that StringUtil.strNotNull accepts and that does not begin with "http" (this
        // also covers "https") gets IMG_SERVER_DOMAIN in front, so "/c/1.jpg" becomes
        // IMG_SERVER_DOMAIN + "/c/1.jpg"; all other URLs pass unchanged.
        if (StringUtil.strNotNull(coverUrl) && !coverUrl.startsWith("http")) {
            coverUrl = Constants.IMG_SERVER_DOMAIN + coverUrl;
        }
        ImageLoader.getInstance().displayImage(coverUrl, cover, ImageLoaderOptUtils.getBookCoverOpt());
        helper.setText(R.id.tv_book_name, item.getName());
    }
}

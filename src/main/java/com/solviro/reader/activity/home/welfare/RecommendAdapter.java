/*
 * Each JSONObject item is parsed into a ShelfListBean to show the shelf name, intro and click
 * count. Up to three cover images are filled from the shelf's book list, and covers are repeated
 * when the list has fewer than three books.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

class RecommendAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public RecommendAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_welfare_recommend_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {

        bindRecommend(helper, item);

    }

    protected void bindRecommend(BaseViewHolder helper, JSONObject item) {
        // The item is turned back into a JSON string so JsonUtil can map it onto the bean.
        ShelfListBean bean = (ShelfListBean) JsonUtil.JsonToBean(item.toString(), ShelfListBean.class);
        ImageView img1 = helper.getView(R.id.img_book1);
        ImageView img2 = helper.getView(R.id.img_book2);
        ImageView img3 = helper.getView(R.id.img_book3);
        helper.setText(R.id.tv_book_name, bean.getShelfName());
        helper.setText(R.id.tv_book_des, bean.getIntro());
        helper.setText(R.id.tv_read_num, bean.getClickNum());

        List<ShelfListBean.ListBeanX> list = bean.getList();
        // With a null or empty list no cover is loaded at all.
        if (list != null && !list.isEmpty()) {
            String url1 = "https://b.bookimg.example" + list.get(0).getImageUrl();
            // A single book shows the same cover in all three slots.
            if (list.size() == 1) {
                ImageLoader.getInstance().displayImage(url1, img1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url1, img2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url1, img3, ImageLoaderOptUtils.getBookCoverOpt());
            } else if (list.size() == 2) {
                String url2 = "https://b.bookimg.example" + list.get(1).getImageUrl();
                ImageLoader.getInstance().displayImage(url1, img1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url2, img2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url2, img3, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                String url2 = "https://b.bookimg.example" + list.get(1).getImageUrl();
                String url3 = "https://b.bookimg.example" + list.get(2).getImageUrl();
                ImageLoader.getInstance().displayImage(url1, img1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url2, img2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url3, img3, ImageLoaderOptUtils.getBookCoverOpt());
            }
        }
    }
}

/*
 * Fills one list row per ShelfListBean with the bean's name, its intro, up to three cover images
 * and a horizontal list of tags. BaseQuickAdapter inflates item_sign_selected_book for each row
 * and calls convert to fill it. Rows are reused, so convert sets or clears each cover and the tag
 * list on every call rather than relying on what a row held before.
 */
package com.solviro.reader.activity.home.sign;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignSelectedBooksAdapter extends BaseQuickAdapter<ShelfListBean, BaseViewHolder> {

    public SignSelectedBooksAdapter() {
        super(R.layout.item_sign_selected_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfListBean item) {
        helper.setText(R.id.tv_book_name, item.getShelfName());
        helper.setText(R.id.tv_des, item.getIntro());
        ImageView img1 = helper.getView(R.id.img_book1);
        ImageView img2 = helper.getView(R.id.img_book2);
        ImageView img3 = helper.getView(R.id.img_book3);
        List<ShelfListBean.ListBeanX> list = item.getList();
        // Covers and tags are set only when the list has at least one entry. A null or empty list
        // clears those views.
        if (list != null && !list.isEmpty()) {
            // A cover URL is a fixed prefix followed by the entry's image path, appended
            // unchanged.
            String imgUrl1 = "https://covers.example" + list.get(0).getImageUrl();
            // With fewer than three entries, the three slots are filled by repeating covers. One
            // entry A gives A, A, A; two entries A, B give A, B, B.
            if (list.size() == 1) {
                ImageLoader.getInstance().displayImage(imgUrl1, img1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(imgUrl1, img2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(imgUrl1, img3, ImageLoaderOptUtils.getBookCoverOpt());
            } else if (list.size() == 2) {
                String imgUrl2 = "https://covers.example" + list.get(1).getImageUrl();
                ImageLoader.getInstance().displayImage(imgUrl1, img1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(imgUrl2, img2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(imgUrl2, img3, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                String imgUrl2 = "https://covers.example" + list.get(1).getImageUrl();
                String imgUrl3 = "https://covers.example" + list.get(2).getImageUrl();
                ImageLoader.getInstance().displayImage(imgUrl1, img1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(imgUrl2, img2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(imgUrl3, img3, ImageLoaderOptUtils.getBookCoverOpt());
            }
            RecyclerView rvSort = helper.getView(R.id.rv_sorts);
            List<String> sortList = item.getAllTags();
            // A new layout manager and a new adapter are built on every bind, so a reused row
            // never keeps the previous item's tags.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSort.setLayoutManager(layoutManager);
            SignBookSortsAdapter signBookSortsAdapter = new SignBookSortsAdapter(mContext, sortList);
            rvSort.setAdapter(signBookSortsAdapter);
        } else {
            // A null URI makes ImageLoader cancel any pending load into that view and show the
            // options' empty-URI image, so a reused row drops the previous item's covers.
            ImageLoader.getInstance().displayImage(null, img1, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(null, img2, ImageLoaderOptUtils.getBookCoverOpt());
            ImageLoader.getInstance().displayImage(null, img3, ImageLoaderOptUtils.getBookCoverOpt());
            RecyclerView rvSort = helper.getView(R.id.rv_sorts);
            // Removing the adapter clears tags left over from the item this row showed before.
            rvSort.setAdapter(null);
        }
    }
}

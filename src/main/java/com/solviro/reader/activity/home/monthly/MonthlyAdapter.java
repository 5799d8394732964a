/*
 * Binds MonthlyBean.DataBean items to rows of item_monthly_layout through BaseQuickAdapter, which
 * calls convert for each row it shows. Each row gets the name, author and first summary, an
 * optional type label, and a cover image loaded through the shared ImageLoader with the book-cover
 * options.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MonthlyAdapter extends BaseQuickAdapter<MonthlyBean.DataBean, BaseViewHolder> {


    MonthlyAdapter(@Nullable List<MonthlyBean.DataBean> data) {
        super(R.layout.item_monthly_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthlyBean.DataBean item) {
        helper.setText(R.id.book_name, item.getName());
        helper.setText(R.id.author, item.getAuthor());
        helper.setText(R.id.introduce, item.getFirstSummary());
        String type = item.getType();
        // The label shows the type when it is non-empty and is hidden otherwise.
        if (StringUtil.strNotNull(type)) {
            helper.setText(R.id.sort, type);
            helper.setVisible(R.id.sort, true);
        } else {
            helper.setVisible(R.id.sort, false);
        }
        String coverUrl = item.getIconUrlSmall();
        // Relative cover paths get the image server prefix, e.g. "/c/1.jpg" becomes
        // IMG_SERVER_DOMAIN + "/c/1.jpg"; any value starting with "http", https included, is used
        // as is, and an empty value is passed on unchanged.
        if(StringUtil.strNotNull(coverUrl) && !coverUrl.startsWith("http")){
            coverUrl = Constants.IMG_SERVER_DOMAIN + coverUrl;
        }
        ImageLoader.getInstance().displayImage(coverUrl, (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
    }
}

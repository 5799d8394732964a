/*
 * Binds each fan-ranking row. The layout position sets the rank number and badge style, and the
 * item supplies the avatar, name, level icon and fan count. BaseQuickAdapter calls convert for
 * each row as it is shown, so every view property set for one rank must be set again for the
 * others.
 */
package com.solviro.reader.mvp.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookFansAdapter extends BaseQuickAdapter<BookFansData.ListBean, BaseViewHolder> {
    public BookFansAdapter(@Nullable List<BookFansData.ListBean> data) {
        super(R.layout.fans_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookFansData.ListBean item) {
        //排名设置背景
        switch (helper.getLayoutPosition()) {
            // Positions 0 to 2 each get their own badge drawable and white text. Every later row
            // sets a white background and a fixed text color, which also undoes the top-three
            // style when a recycled view is bound to a lower rank.
            case 0:
                helper.getView(R.id.tv_top_num).setBackgroundResource(R.drawable.fans_top_one);
                ((TextView)helper.getView(R.id.tv_top_num)).setTextColor(Color.WHITE);
                break;
            case 1:
                helper.getView(R.id.tv_top_num).setBackgroundResource(R.drawable.fans_top_two);
                ((TextView)helper.getView(R.id.tv_top_num)).setTextColor(Color.WHITE);
                break;
            case 2:
                helper.getView(R.id.tv_top_num).setBackgroundResource(R.drawable.fans_top_three);
                ((TextView)helper.getView(R.id.tv_top_num)).setTextColor(Color.WHITE);
                break;
            default:
                helper.getView(R.id.tv_top_num).setBackgroundColor(Color.WHITE);
                ((TextView) helper.getView(R.id.tv_top_num)).setTextColor(Color.parseColor("#b2b2b2"));
        }
        // The shown rank is 1-based, so layout position 0 shows "1".
        helper.setText(R.id.tv_top_num, String.valueOf(helper.getLayoutPosition() + 1));
        //加载用户头像，设置用户名
        ImageLoader.getInstance().displayImage(item.getImgUrl(), ((ImageView)helper.getView(R.id.iv_persion_icon)), ImageLoaderOptUtils.getHeaderOpt());
        helper.setText(R.id.tv_user_name,item.getName());
        // The level icon defaults to 39×17 dp, converted to pixels for the device.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 39),
                DensityUtil.dip2px(ReaderApplication.getContext(), 17));
        //等级图标
        if(item.getRank().trim().length() == 4){
            // A rank string of four characters after trimming gets a wider 49 dp icon. The layout
            // params are set on every bind, so a recycled row returns to 39 dp.
            layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ReaderApplication.getContext(), 49),
                    DensityUtil.dip2px(ReaderApplication.getContext(), 17));
        }
        helper.getView(R.id.iv_top_grade).setLayoutParams(layoutParams);
        // The item's icon path is appended to a fixed image-host prefix.
        ImageLoader.getInstance().displayImage("https://img.example" +item.getIconNewUrl(),((ImageView)helper.getView(R.id.iv_top_grade)),ImageLoaderOptUtils.getBookCoverOpt());
        //粉丝数
        helper.setText(R.id.tv_fans_count,String.valueOf(item.getFans()));
    }
}

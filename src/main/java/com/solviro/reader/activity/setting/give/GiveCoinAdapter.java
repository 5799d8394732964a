/*
 * Fills each coin-grant row from an item: amount, description with status text, validity days,
 * expiry time and original total. The status value "ces-1" decides the look: matching items keep
 * the zeng_coin_overdue_not background and dark text, while any other status switches to
 * zeng_coin_overdue and coin_guoqi_color for every text. The tv_client label appears only for
 * items flagged isOnlyClient.
 */
package com.solviro.reader.activity.setting.give;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.AppUtil;

import java.util.List;

public class GiveCoinAdapter extends BaseQuickAdapter<GiveCoinBean.ResultBean.RfBean.ItemsBean,BaseViewHolder> {


    /**
     * Every row uses the single solviro_coin_layout layout.
     */
    GiveCoinAdapter(@Nullable List<GiveCoinBean.ResultBean.RfBean.ItemsBean> data) {
        super(R.layout.solviro_coin_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiveCoinBean.ResultBean.RfBean.ItemsBean item) {
        helper.setText(R.id.tv_count,item.getAmount()+"");
        helper.setText(R.id.tv_des,item.getDescription()+" | "+item.getStatusDesc());
        helper.setText(R.id.term_of_validity,"书券有效期："+item.getEffectDays()+"天");
        helper.setText(R.id.tv_date,"到期时间" + item.getExpiresTime());
        helper.setText(R.id.tv_original_coin, "总额: "+item.getOriginalCoin()+"赠币");
        // Default background; only the non-"ces-1" branches below replace it.
        int imgId = R.drawable.zeng_coin_overdue_not;
        // The four branches cover every status and flag pair; setGone(id, true) makes the view
        // visible, so tv_client shows exactly when isOnlyClient is true.
        if("ces-1".equals(item.getStatusValue())&& item.isOnlyClient()){
            helper.setGone(R.id.tv_client,true);
        }else if("ces-1".equals(item.getStatusValue())&& !item.isOnlyClient()){
            //未过期
            helper.setGone(R.id.tv_client,false);
        }else if(!"ces-1".equals(item.getStatusValue())&& item.isOnlyClient()){
            //已过期,仅客户端
            helper.setGone(R.id.tv_client,true);
            imgId = R.drawable.zeng_coin_overdue;
        }else if(!"ces-1".equals(item.getStatusValue())&& !item.isOnlyClient()){
            helper.setGone(R.id.tv_client,false);
            imgId = R.drawable.zeng_coin_overdue;
        }
        helper.getView(R.id.rl_root).setBackgroundResource(imgId);

        // Same status test as above, reused to pick each text color.
        boolean isTrue = item.getStatusValue().equals("ces-1");

        helper.setTextColor(R.id.tv_count, AppUtil.getColor(isTrue?R.color.welfare_view_v:R.color.coin_guoqi_color));
        helper.setTextColor(R.id.tv_des,isTrue? AppUtil.getColor(R.color.dark3):AppUtil.getColor(R.color.coin_guoqi_color));
        helper.setTextColor(R.id.term_of_validity,isTrue?AppUtil.getColor(R.color.dark3):AppUtil.getColor(R.color.coin_guoqi_color));
        helper.setTextColor(R.id.tv_date, isTrue? AppUtil.getColor(R.color.grey_dark6):AppUtil.getColor(R.color.coin_guoqi_color));
        helper.setTextColor(R.id.tv_danwei, isTrue? AppUtil.getColor(R.color.dark3):AppUtil.getColor(R.color.coin_guoqi_color));
        // Operands are swapped compared with the lines above, but the outcome matches: dark3 for
        // "ces-1", coin_guoqi_color otherwise.
        helper.setTextColor(R.id.tv_original_coin, !isTrue? AppUtil.getColor(R.color.coin_guoqi_color):AppUtil.getColor(R.color.dark3));
    }
}

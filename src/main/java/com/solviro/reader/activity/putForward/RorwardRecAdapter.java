/*
 * Binds each withdrawal record to the deal_recharge_item_view row, showing the item name, the
 * creation time and the amount followed by 元.
 */
package com.solviro.reader.activity.putForward;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

/**
 * Withdrawal records: what was withdrawn, when, and the amount in yuan.
 */
public class RorwardRecAdapter extends BaseQuickAdapter<ForwardListBean.ResultBean.ContentBean, BaseViewHolder> {

    RorwardRecAdapter(@Nullable List<ForwardListBean.ResultBean.ContentBean> data) {
        super(R.layout.deal_recharge_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForwardListBean.ResultBean.ContentBean item) {
        helper.setText(R.id.tv_deal_title, item.getBeanName());
        helper.setText(R.id.tv_deal_time, item.getCreateAt());
        // The amount string is shown as received, with only 元 appended.
        helper.setText(R.id.tv_deal_money, item.getRmb() + "元");
    }
}

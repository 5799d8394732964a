/*
 * Binds recharge order rows from OrderListBean.DatasBean into balance_order_item_view. convert
 * maps the order's type code to a state label and two colors, then fills the order number,
 * creation time, channel, amount and credited coins. Type 0 is cancelled and shown gray, type 4 is
 * failed and shown red, and any other code counts as success, with green state text and an orange
 * coin amount.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean.DatasBean, BaseViewHolder> {

    /**
     * The constructor is package-private, so only classes in this package can create the adapter.
     */
    OrderListAdapter(@Nullable List<OrderListBean.DatasBean> data) {
        super(R.layout.balance_order_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.DatasBean item) {


        String orderStateText;
        // Both colors start as gray; only the success branch sets the coin amount to orange.
        int orderStateTextColor = R.color.order_text_gray;
        int yanbiTextStyleColor = R.color.order_text_gray;
        // Only codes 0 and 4 are special; every other code, including any unknown one, falls to
        // the success label.
        switch (item.getType()) {
            case 0:
                orderStateText = "订单取消";
                orderStateTextColor = R.color.order_text_gray;
                break;
            case 4:
                orderStateText = "支付失败";
                orderStateTextColor = R.color.order_text_red;
                break;
            default:
                //支付成功
                orderStateText = "充值成功";
                orderStateTextColor = R.color.order_text_green;
                yanbiTextStyleColor = R.color.orange_main;
        }

        helper.setText(R.id.text_order_num, "订单号：" + item.getId());
        helper.setText(R.id.text_create_time, item.getCreateTime());
        helper.setText(R.id.text_operator_name, String.format("渠道：%s", item.getOperatorName()));
        // %.2f needs a floating value and always shows two decimals, so a money value of 12.5
        // displays as "+12.50".
        helper.setText(R.id.text_money, String.format("+%.2f", item.getMoney()));
        helper.setText(R.id.text_result, String.format("%s", orderStateText));
        helper.setTextColor(R.id.text_result, ContextCompat.getColor(mContext, orderStateTextColor));
        // %d needs an integral value from getRealBi; the count is shown with a plus sign and a
        // fixed coin unit.
        helper.setText(R.id.text_real_yanbi, String.format("+%d 岩币", item.getRealBi()));
        helper.setTextColor(R.id.text_real_yanbi, ContextCompat.getColor(mContext, yanbiTextStyleColor));
    }
}

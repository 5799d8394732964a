package com.solviro.reader.activity.setting.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows of DetailListFragment. The row layout comes from the fragment: the per-book chapter layout
 * shows book, chapter count and price, the deal layouts show kind, time and signed amount.
 */
public class DetailListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private int layoutResId;
    private String unit = "岩币";

    public DetailListAdapter(int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // createTime is epoch milliseconds.
        Date date = new Date(JsonUtil.getLong(item, "createTime"));
        if (layoutResId == R.layout.list_item_book_consume_detail) {
            helper.setText(R.id.textView_consume_date, DateUtils.format(date, "MM.dd"));
            helper.setText(R.id.textView_consume_year, DateUtils.format(date, "yyyy年"));
            helper.setText(R.id.textView_consume_name, "《" + JsonUtil.getString(item, "bookName") + "》");
            helper.setText(R.id.textView_consume_count, "共购买" + JsonUtil.getInt(item, "count") + "章");
            helper.setText(R.id.textView_consume_money, JsonUtil.getString(item, "price") + unit);
            return;
        }
        // The kind and the sign come from the row's type code; an unknown code shows as 其他 with +.
        EnumConsumeType consumeType = EnumConsumeType.getEnum((byte) JsonUtil.getInt(item, "type"));
        String title = consumeType == null ? "其他" : consumeType.getDesc();
        String sign = consumeType != null && consumeType.getFlag() < 0 ? "-" : "+";
        helper.setText(R.id.tv_deal_title, title);
        helper.setText(R.id.tv_deal_time, DateUtils.format(date, "yyyy-MM-dd HH:mm"));
        helper.setText(R.id.tv_deal_money, sign + JsonUtil.getString(item, "money") + unit);
    }
}

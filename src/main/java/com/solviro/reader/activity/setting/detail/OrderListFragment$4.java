package com.solviro.reader.activity.setting.detail;

import android.view.View;

import com.solviro.reader.util.StringUtil;

/**
 * 查询: both dates must be set and neither may lie in the future; then the list reloads from page 1.
 */
class OrderListFragment$4 implements View.OnClickListener {
    final OrderListFragment fragment;

    OrderListFragment$4(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String startDate = fragment.startDateTextView.getText().toString().trim();
        String endDate = fragment.endDateTextView.getText().toString().trim();
        if (StringUtil.strIsNull(startDate) || StringUtil.strIsNull(endDate)) {
            fragment.showToast("请选择日期");
            return;
        }
        if (!fragment.checkDate(startDate) || !fragment.checkDate(endDate)) {
            fragment.showToast("不可查询未来日期记录");
            return;
        }
        fragment.clickRefresh();
    }
}

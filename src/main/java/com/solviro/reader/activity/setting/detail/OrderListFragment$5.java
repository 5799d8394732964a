package com.solviro.reader.activity.setting.detail;

import android.view.View;

import com.solviro.reader.view.CalendarPopupWindow;

/**
 * Picks the 开始日期 in the shared calendar popup, opened at the date the field shows. A future date
 * is ignored; the popup closes either way.
 */
class OrderListFragment$5 implements View.OnClickListener {
    final OrderListFragment fragment;

    OrderListFragment$5(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
            @Override
            public void onSelected(String dateString) {
                if (fragment.checkDate(dateString)) {
                    fragment.startDateTextView.setText(dateString);
                }
                fragment.getCalendarPopupWindow().dissmiss();
            }
        });
        fragment.getCalendarPopupWindow().show(fragment.mActivity.getWindow().getDecorView(),
                fragment.startDateTextView.getText().toString().trim());
    }
}

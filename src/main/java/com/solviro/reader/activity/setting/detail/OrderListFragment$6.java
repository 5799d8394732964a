package com.solviro.reader.activity.setting.detail;

import android.view.View;

import com.solviro.reader.view.CalendarPopupWindow;

/**
 * Picks the 结束日期 in the shared calendar popup, opened at the date the field shows. A future date
 * is ignored; the popup closes either way.
 */
class OrderListFragment$6 implements View.OnClickListener {
    final OrderListFragment fragment;

    OrderListFragment$6(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
            @Override
            public void onSelected(String dateString) {
                if (fragment.checkDate(dateString)) {
                    fragment.endDateTextView.setText(dateString);
                }
                fragment.getCalendarPopupWindow().dissmiss();
            }
        });
        fragment.getCalendarPopupWindow().show(fragment.mActivity.getWindow().getDecorView(),
                fragment.endDateTextView.getText().toString().trim());
    }
}

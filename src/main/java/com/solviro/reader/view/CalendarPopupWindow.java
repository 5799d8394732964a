package com.solviro.reader.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;

import com.solviro.reader.R;

import java.util.Calendar;

/**
 * A calendar at the bottom of the screen for picking one day. Dates go in and out as
 * "year-month-day", e.g. "2018-03-05". Picking a day hands it to the listener and closes the
 * window.
 */
public class CalendarPopupWindow {

    /**
     * Bounds for setMinDate/setMaxDate besides a date: today, and the same day a month ago.
     */
    public static class Constant {
        public static final String NOW = "now";
        public static final String LASTMONTH = "lastmonth";
    }

    public interface OnDateSelectedListener {
        void onSelected(String date);
    }

    public interface OnCalendarSelectListener {
        void onSelected(String dateString);
    }

    private static final long DEFAULT_MIN_DATE;
    private static final long DEFAULT_MAX_DATE;

    static {
        Calendar c = Calendar.getInstance();
        c.set(1900, Calendar.JANUARY, 1);
        DEFAULT_MIN_DATE = c.getTimeInMillis();
        c.set(2100, Calendar.DECEMBER, 31);
        DEFAULT_MAX_DATE = c.getTimeInMillis();
    }

    private PopupWindow popupWindow;
    private CalendarView calendarView;
    private String selectedDate;
    private String minDate;
    private String maxDate;
    private OnDateSelectedListener onDateSelectedListener;
    private OnCalendarSelectListener onCalendarSelectListener;

    public CalendarPopupWindow(Context context) {
        View contentView = View.inflate(context, R.layout.popupwindow_calendar, null);
        calendarView = (CalendarView) contentView.findViewById(R.id.calendar_view);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                String date = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onSelected(date);
                }
                if (onCalendarSelectListener != null) {
                    onCalendarSelectListener.onSelected(date);
                }
                dissmiss();
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public CalendarPopupWindow setSelectedDate(String date) {
        this.selectedDate = date;
        return this;
    }

    /**
     * A date, Constant.NOW or Constant.LASTMONTH; empty for no bound.
     */
    public CalendarPopupWindow setMinDate(String date) {
        this.minDate = date;
        return this;
    }

    public CalendarPopupWindow setMaxDate(String date) {
        this.maxDate = date;
        return this;
    }

    public CalendarPopupWindow setOnDataSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
        return this;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void show(View parent) {
        long min = toMillis(minDate, DEFAULT_MIN_DATE);
        long max = toMillis(maxDate, DEFAULT_MAX_DATE);
        if (min > max) {
            min = DEFAULT_MIN_DATE;
        }
        long date = Math.max(min, Math.min(max, toMillis(selectedDate, System.currentTimeMillis())));
        // The range is widened first, so that no bound set here conflicts with an earlier one.
        calendarView.setMinDate(DEFAULT_MIN_DATE);
        calendarView.setMaxDate(DEFAULT_MAX_DATE);
        calendarView.setDate(date, false, true);
        calendarView.setMinDate(min);
        calendarView.setMaxDate(max);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens at initialDate, with no bounds.
     */
    public void show(View parent, String initialDate) {
        selectedDate = initialDate;
        minDate = null;
        maxDate = null;
        show(parent);
    }

    public void dissmiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Millis of a "year-month-day" date or a Constant; fallback when empty or unreadable.
     */
    private static long toMillis(String date, long fallback) {
        if (TextUtils.isEmpty(date)) {
            return fallback;
        }
        Calendar c = Calendar.getInstance();
        if (Constant.NOW.equals(date)) {
            return c.getTimeInMillis();
        }
        if (Constant.LASTMONTH.equals(date)) {
            c.add(Calendar.MONTH, -1);
            return c.getTimeInMillis();
        }
        String[] ds = date.split("-");
        try {
            c.set(Integer.parseInt(ds[0].trim()), Integer.parseInt(ds[1].trim()) - 1, Integer.parseInt(ds[2].trim()));
        } catch (RuntimeException e) {
            return fallback;
        }
        return c.getTimeInMillis();
    }
}

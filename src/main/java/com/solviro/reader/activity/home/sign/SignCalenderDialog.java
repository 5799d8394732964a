/*
 * Draws the current month as a grid inside a dialog fragment and lets the user repair missed days.
 * onCreateView parses the signed and repaired day numbers from the arguments into two sets. It
 * then fills a grid whose leading blank cells line the 1st up with its weekday. DayAdapter colours
 * each cell from those sets and from today. A tap on a missed earlier day opens a confirmation
 * that passes the date to ISignListener.repairSign. onCreateView moves the month field to the 1st,
 * and confirmRepair later clones it to build the repair date.
 */
package com.solviro.reader.activity.home.sign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到日历：this month's days, signed and repaired days marked. A missed day before today can be
 * repaired; the listener gets {"time": "yyyy-MM-dd"} of that day. Arguments: "detail" and
 * "repairDetail" (the signed and the repaired days of the month, comma separated) and "lateDays".
 */
public class SignCalenderDialog extends DialogFragment {
    /**
     * Optional: when it is null, a confirmed repair is silently dropped.
     */
    private ISignListener signListener;
    /**
     * Day-of-month numbers from the "detail" argument, read both by DayAdapter for colouring and
     * by the tap handler to refuse repairs.
     */
    private Set<Integer> signedDays = new HashSet<>();
    private Set<Integer> repairedDays = new HashSet<>();
    private Calendar month = Calendar.getInstance();
    /**
     * Day of month at the time the view is created; days below it count as past.
     */
    private int today;

    public void setSignListener(ISignListener signListener) {
        this.signListener = signListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_sign_calender, container, false);
        Bundle args = getArguments();
        // Without arguments both sets stay empty, so every earlier day of the month is drawn as
        // missed and can be repaired.
        if (args != null) {
            parseDays(args.getString("detail"), signedDays);
            parseDays(args.getString("repairDetail"), repairedDays);
            // getInt gives 0 when the key is absent, and any value of 0 or less leaves the hint
            // empty.
            int lateDays = args.getInt("lateDays");
            ((TextView) view.findViewById(R.id.tv_late_days)).setText(lateDays > 0 ? "再签到" + lateDays + "天可领取签到礼包" : "");
        }
        // Must be read here, while month still holds the current date, before it is moved to the
        // 1st below.
        today = month.get(Calendar.DAY_OF_MONTH);
        ((TextView) view.findViewById(R.id.tv_month)).setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Moving to the 1st makes DAY_OF_WEEK give the weekday the month starts on. confirmRepair
        // later clones this calendar and changes only the day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Number of blank cells before the 1st, with Sunday as the first column. A month starting
        // on a Wednesday gives 4 - 1 = 3 blanks.
        final int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Days in this month, for example 29 for a leap February, so the grid holds offset +
        // dayCount cells.
        final int dayCount = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        GridView gridView = (GridView) view.findViewById(R.id.grid_days);
        gridView.setAdapter(new DayAdapter(offset, dayCount));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inverse of the cell layout. With offset 3, position 3 is day 1, and positions 0
                // to 2 give days below 1.
                int day = position - offset + 1;
                // Only a past day that is neither signed nor repaired opens the confirmation.
                // Blank cells, today and later days are ignored.
                if (day >= 1 && day < today && !signedDays.contains(day) && !repairedDays.contains(day)) {
                    confirmRepair(day);
                }
            }
        });
        return view;
    }

    private void parseDays(String detail, Set<Integer> days) {
        if (detail == null) {
            return;
        }
        // Any piece that does not parse as a number is skipped, and duplicates collapse in the
        // set. For example, "1,,3" gives {1, 3}.
        for (String day : detail.split(",")) {
            try {
                days.add(Integer.parseInt(day.trim()));
            } catch (NumberFormatException e) {
                // Empty pieces carry no day.
            }
        }
    }

    private void confirmRepair(int day) {
        // Cloned so that setting the chosen day leaves month, still on the 1st, unchanged for
        // later taps.
        final Calendar date = (Calendar) month.clone();
        date.set(Calendar.DAY_OF_MONTH, day);
        // For day 5 this gives the month's date ending in -05, which the listener receives under
        // "time".
        final String time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date.getTime());
        new AlertDialog.Builder(getActivity())
                .setMessage("确定补签" + time + "吗？")
                .setPositiveButton("补签", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (signListener != null) {
                            JSONObject module = new JSONObject();
                            // The catch only logs, so the listener is called even if put fails.
                            try {
                                module.put("time", time);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            signListener.repairSign(module);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Blank cells before the 1st, then one cell per day.
     */
    private class DayAdapter extends BaseAdapter {
        private int offset;
        private int dayCount;

        DayAdapter(int offset, int dayCount) {
            this.offset = offset;
            this.dayCount = dayCount;
        }

        @Override
        public int getCount() {
            // One cell per leading blank plus one per day; the last week is not padded with
            // trailing blanks.
            return offset + dayCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setHeight(DensityUtil.dip2px(parent.getContext(), 36));
            }
            int day = position - offset + 1;
            // A recycled cell may have held a coloured day before, so the blank branch resets both
            // its text and its background.
            if (day < 1) {
                textView.setText("");
                textView.setBackgroundColor(Color.TRANSPARENT);
                return textView;
            }
            textView.setText(String.valueOf(day));
            // A day found in both sets is drawn as signed, because that check comes first.
            if (signedDays.contains(day)) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(Color.parseColor("#FF7A1A"));
            } else if (repairedDays.contains(day)) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(Color.parseColor("#FFB74D"));
            } else if (day < today) {
                // A missed day: tapping it offers the repair.
                textView.setTextColor(Color.parseColor("#FF5A5A"));
                textView.setBackgroundColor(Color.parseColor("#FFF0E6"));
            } else {
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
            return textView;
        }
    }

    /**
     * Receives the repair request from the confirmation button's click, so it runs on the main
     * thread.
     */
    public interface ISignListener {
        void repairSign(JSONObject module);
    }
}

/*
 * Formats and parses java.util.Date values with SimpleDateFormat patterns and tolerates null or
 * unparseable input. The fixed-pattern getters all go through format. Relative display is handed
 * to StringUtil.showTime, and differentDays compares calendar days rather than elapsed time.
 */
package com.solviro.reader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析失败或为空时返回null
     */
    public static Date parse(String date, String pattern) {
        if (StringUtil.strIsNull(date)) {
            return null;
        }
        try {
            // Text after a successfully parsed prefix is ignored; only input that fails at its
            // very start throws, and that gives null.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDate(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    public static String getDateMM_dd(Date date) {
        return format(date, "MM-dd");
    }

    public static String getDateyyyyMMdd(Date date) {
        return format(date, "yyyyMMdd");
    }

    /**
     * 显示为：刚刚、几分钟前、几小时前、几天前或日期
     */
    public static String convertToShowStr(Date date) {
        return StringUtil.showTime(date);
    }

    /**
     * date2 比 date1 晚几天（按日历日计算）
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Both calendars are cut back to midnight so only the day counts: 23:50 and 00:10 the next
        // morning give 1, not 0.
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        // Rounding absorbs 23- or 25-hour days around daylight-saving changes: 23 hours divided by
        // 24 is 0.958, which rounds to 1.
        return (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }
}

/*
 * Parses a year-month-day string in the device's default time zone to epoch milliseconds at local
 * midnight. Months and days with one or two digits both parse.
 */
package com.solviro.reader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtil {

    /**
     * "yyyy-M-d" 格式的日期转为毫秒时间戳，解析失败返回0
     */
    public static long timeToStamp(String time) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

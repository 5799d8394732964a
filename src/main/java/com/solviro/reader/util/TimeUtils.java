/*
 * Splits milliseconds into days, hours, minutes and seconds and keeps them in shared static
 * fields. A second countdown that calls getTime therefore overwrites what the first one reads.
 */
package com.solviro.reader.util;

/**
 * 倒计时拆分：getTime 拆分一个毫秒数，之后的 get 方法返回这次拆分的各部分（只有数字，单位由界面显示）。
 */
public class TimeUtils {

    private static long day;
    private static long hour;
    private static long minute;
    private static long second;

    public static void getTime(long millis) {
        long total = millis / 1000;
        day = total / (24 * 60 * 60);
        // For example, 90061000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second;
        // getNoHanHour then shows 25.
        hour = total / (60 * 60) % 24;
        minute = total / 60 % 60;
        second = total % 60;
    }

    public static String getDay() {
        return String.valueOf(day);
    }

    /**
     * 不足一天的小时数
     */
    public static String getHour() {
        return twoDigits(hour);
    }

    public static String getMinute() {
        return twoDigits(minute);
    }

    public static String getSeconds() {
        return twoDigits(second);
    }

    /**
     * 不按天拆分的小时数（天数折算成小时），用于 时:分:秒
     */
    public static String getNoHanHour() {
        return twoDigits(day * 24 + hour);
    }

    public static String getNoHanMin() {
        return twoDigits(minute);
    }

    public static String getNoHanSec() {
        return twoDigits(second);
    }

    private static String twoDigits(long value) {
        // Pads single digits only: 5 gives "05" and 123 stays "123".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}

/*
 * String helpers for blank tests, lenient integer parsing, relative time text and whole-string
 * pattern tests.
 */
package com.solviro.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

    /**
     * null或只有空白时为true
     */
    public static boolean strIsNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean strNotNull(String str) {
        return !strIsNull(str);
    }

    /**
     * 不是整数时返回0
     */
    public static int str2Int(String str) {
        try {
            // Null, empty, non-digit or out-of-range text throws and gives 0. Both "2147483648"
            // and " 12" give 0, since parseInt does not trim.
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 用户输入的数量，去掉首尾空白；不是整数时返回0
     */
    public static int str2Int0(String str) {
        return str2Int(str == null ? null : str.trim());
    }

    /**
     * 显示时间：刚刚、几分钟前、几小时前、几天前，更早的显示日期
     */
    public static String showTime(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000;
        long hour = 60 * minute;
        long day = 24 * hour;
        // A future time gives a negative difference and is shown as a plain date.
        if (diff < 0) {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        if (diff < minute) {
            return "刚刚";
        }
        if (diff < hour) {
            // Integer division rounds down: 119 seconds gives 1分钟前, and 90 minutes gives 1小时前.
            return diff / minute + "分钟前";
        }
        if (diff < day) {
            return diff / hour + "小时前";
        }
        // Anything 30 days old or older falls through to the plain date.
        if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 是否全是数字
     */
    public static boolean isJustNum(String str) {
        return str != null && str.trim().matches("[0-9]+");
    }

    /**
     * 是否只有表情（[表情名]）
     */
    public static boolean isJustEmoji(String str) {
        if (strIsNull(str)) {
            return false;
        }
        // Removes every bracketed run that contains no other bracket, then checks that nothing
        // else is left: "[a][b]" gives true and "[a]b" gives false.
        return str.replaceAll("\\[[^\\[\\]]*\\]", "").trim().length() == 0;
    }
}

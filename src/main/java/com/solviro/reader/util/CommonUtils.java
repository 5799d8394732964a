/*
 * Debounces taps with one static timestamp shared by both checks, so a call to either changes the
 * other's next result.
 */
package com.solviro.reader.util;

/**
 * 通用工具类
 */
public class CommonUtils {

    private static long lastClickTime;

    /**
     * 检测是否快速点击
     *
     * @return true是，快速
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        LogUtil.logd("isFastDoubleClick", timeD + "");
        // A fast tap returns before lastClickTime is updated, so every tap within 300 ms of the
        // last accepted tap counts as fast. A timeD of 0 or less counts as slow.
        if (0 < timeD && timeD < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * @param timeInterval 间隔时间，间隔内的再次点击视为快速点击
     * @return true是，快速
     */
    public static boolean isFastDoubleClickBetween(long timeInterval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < timeInterval) {
            // Unlike isFastDoubleClick, a fast tap also moves lastClickTime, so continuous tapping
            // stays fast.
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

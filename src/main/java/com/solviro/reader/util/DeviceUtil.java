/*
 * True when Build.DISPLAY has the given prefix or Build.BRAND matches the brand ignoring case.
 * Each null check guards only its own test.
 */
package com.solviro.reader.util;

import android.os.Build;

/**
 * 设备工具类
 */
public class DeviceUtil {

    public static boolean isMeizu() {
        String brand = Build.BRAND;
        String display = Build.DISPLAY;
        if (display != null && display.startsWith("Flyme") || brand != null && brand.equalsIgnoreCase("Meizu")) {
            return true;
        } else {
            return false;
        }
    }
}

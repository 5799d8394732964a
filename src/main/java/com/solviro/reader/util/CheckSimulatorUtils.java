/*
 * Guesses whether the app runs in an emulator from fixed strings in the Build fields.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测
 */
public class CheckSimulatorUtils {

    /**
     * 根据设备的 Build 信息判断是否是模拟器
     */
    public boolean isEmulator(Context context) {
        // One match is enough for true; a device whose fields match none counts as real hardware.
        // Brand and device must both start with "generic" for that pair to count.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}

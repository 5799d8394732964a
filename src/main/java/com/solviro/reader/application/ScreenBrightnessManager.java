/*
 * Sets the brightness of a single activity window. The int overload raises a percentage to at
 * least 1, turns it into a 0–1 fraction and can save the value it was given. The float overload
 * writes that fraction into the window's layout params, or hands control back to the system when
 * the value is negative.
 */
package com.solviro.reader.application;

import android.app.Activity;
import android.view.WindowManager;

import com.solviro.reader.model.service.ConfigService;

/**
 * 阅读页亮度：只改当前窗口的亮度，不改系统设置
 */
public class ScreenBrightnessManager {

    /**
     * @param brightness 0-100
     * @param save       是否保存为 config_read_brightness
     */
    public static void setBrightness(Activity activity, int brightness, boolean save) {
        // 0 would switch the screen off, so the lowest value is 1%.
        setBrightness(activity, Math.max(brightness, 1) / 100f, save);
        // The value saved is the argument as passed, not the clamped one. So setBrightness(a, 0,
        // true) gives the window 0.01 but stores 0.
        if (save) {
            ConfigService.saveValue("config_read_brightness", brightness);
        }
    }

    /**
     * @param brightness 0-1，小于0时跟随系统（不保存，save 只用于百分比）
     */
    public static void setBrightness(Activity activity, float brightness, boolean save) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Values above 1 are capped. For example, 150 becomes 1.5f in the int overload and then 1f
        // here.
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(brightness, 1f);
        activity.getWindow().setAttributes(params);
    }
}

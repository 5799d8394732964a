/*
 * Adapts a window to the notch on MIUI devices by reading a system property, a framework dimension
 * and a Window method, all looked up at run time. Each lookup falls back quietly where it is
 * missing: no notch, a height of 0, or an unchanged window.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 小米刘海屏适配，通过 MIUI 的系统属性和接口（反射调用），其他设备上都不生效
 */
public class XiaoMiUtils {

    // 使用耳朵区域，竖屏和横屏都绘制到耳朵区
    private static final int FLAG_NOTCH = 0x00000100 | 0x00000200 | 0x00000400;

    /**
     * 是否是小米刘海屏（系统属性 ro.miui.notch 为 1）
     */
    public static boolean isDisplayNotch() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // Any failure in the reflective lookup or in the cast ends in the catch, so a device
            // without the property class reads as having no notch. A missing property gives the
            // default 0.
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 刘海高度，没有时为0
     */
    public static int getNotchHeight(Context context) {
        // getIdentifier returns 0 when the framework has no such dimension, and the check below
        // turns that into a height of 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        try {
            // addExtraFlags is found by reflection. On a Window class without it, the call is only
            // logged and the window keeps its flags.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, FLAG_NOTCH);
        } catch (Exception e) {
            LogUtil.logd("XiaoMiUtils", "addExtraFlags not found");
        }
    }
}

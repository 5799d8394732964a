/*
 * Adapts windows to Huawei notch screens by calling Huawei system classes through reflection. On
 * devices without those classes the reflective steps throw, and both methods turn that into a
 * harmless result: false, or a debug log line.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 华为刘海屏适配，通过华为系统的接口（反射调用），其他设备上都不生效
 */
public class HWUtils {

    // 华为刘海屏全屏显示 FLAG
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * 是否是华为刘海屏
     */
    public static boolean isDisplayNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            // The class is loaded through the Context's class loader. hasNotchInScreen is static,
            // so the class object passed to invoke as the receiver is ignored.
            Class<?> hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置应用窗口在华为刘海屏手机使用刘海区
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            // LayoutParamsEx wraps the window's own attributes object, so addHwFlags sets the flag
            // on those same params.
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            LogUtil.logd("HWUtils", "not a huawei notch device");
        }
    }
}

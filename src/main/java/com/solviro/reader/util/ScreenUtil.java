/*
 * Caches screen width, screen height and status-bar height in static fields and reads each lazily
 * on first use. The status-bar height comes first from ConfigService. If ConfigService gives 0,
 * the code tries reflection on the internal dimen class, then a resource lookup, then a 15dp
 * fallback. It saves the result back so later runs skip this probing. The class also holds a
 * light-status-bar flag that callers set and read.
 */
package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import java.lang.reflect.Field;

/**
 * 
 * @description 屏幕工具类
 *              
 */
public class ScreenUtil {

    /**
     * Captured when the class loads, so ReaderApplication.getContext must already return a context
     * by the first call.
     */
    private static Context context = ReaderApplication.getContext();

    private static int screenWidth;
    private static int screenHeight;

    private static int statusHeight;

    public static final String STATUS_BAR_HEIGHT = "status_bar_height";

    public static int getDisplayWidth() {
        // 0 marks "not read yet". After the first read the value is kept, so later changes to the
        // display metrics, such as rotation, are not seen.
        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static int getDisplayHeight() {
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static int getStatusHeight() {
        if (statusHeight <= 0) {
            initStatusBarHeight();
        }

        return statusHeight;

    }

    /**
     * 初始化状态栏高度
     */
    private static void initStatusBarHeight() {
        int statusBarHeight = ConfigService.getIntValue(STATUS_BAR_HEIGHT);
        // Only a 0 from ConfigService starts probing, and any other stored value is used as is.
        if(statusBarHeight == 0){
            statusBarHeight = getStatusBarHeight_1();
            System.out.println("----->获得状态栏高度1="+statusBarHeight);

            if(statusBarHeight == 0){
                statusBarHeight = getStatusBarHeight_2();
                System.out.println("----->获得状态栏高度2="+statusBarHeight);
                if(statusBarHeight == 0){
                    // Last resort: 15dp converted to pixels by DensityUtil.
                    statusBarHeight = DensityUtil.dip2px(context, 15);
                }
            }
            // Stored so later launches read the height from config instead of probing again.
            ConfigService.saveValue(STATUS_BAR_HEIGHT, statusBarHeight);
        }

        ScreenUtil.statusHeight = statusBarHeight;
    }


    /**
     * 方案1 反射获得状态条高度
     * @return
     */
    private static int getStatusBarHeight_1() {
        int statusHeight = 0;
        try {
            // The field on the internal R$dimen class holds a resource id. Its value is converted
            // to int through its string form, and any failure along the way returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = StringUtil.str2Int(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 方案2 通过系统资源标识 android:dimen/status_bar_height 获得
     * @return
     */
    private static int getStatusBarHeight_2() {
        // getIdentifier returns 0 when the resource does not exist, which the check below turns
        // into a 0 result.
        int statusBarHeight = context.getResources().getIdentifier("status_bar_height",
            "dimen", "android");
        if (statusBarHeight > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    statusBarHeight);
            return statusBarHeight;
        }
        return 0;
    }

    /**
     * Only stored here, and callers decide how to apply it.
     */
    private static boolean isLightStatusEnabled;

    public static boolean isLightStatusEnabled() {
        return isLightStatusEnabled;
    }

    public static void setLightStatusEnabled(boolean isLightStatusEnabled) {
        ScreenUtil.isLightStatusEnabled = isLightStatusEnabled;
    }
}

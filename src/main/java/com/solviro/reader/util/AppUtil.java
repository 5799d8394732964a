/*
 * Small static helpers. They check whether this app's process is ranked as background, read the
 * channel value from manifest meta-data through MetaDataUtil, and expose the application context
 * and color lookup through ReaderApplication.
 */
package com.solviro.reader.util;

import android.app.ActivityManager;
import android.content.Context;

import com.solviro.reader.application.ReaderApplication;

import java.util.List;

public class AppUtil {
    /**
     * Finds the process whose name equals the package name and returns true only for
     * IMPORTANCE_BACKGROUND. Foreground, visible and every other level return false. It also
     * returns false when no process matches.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                /*
                BACKGROUND=400 EMPTY=500 FOREGROUND=100
                GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                 */
                return appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }


    public static String getChannel(Context context) {
        return MetaDataUtil.getString(context,"BaiduMobAd_CHANNEL");
    }


    public static Context getAppContent(){
        return ReaderApplication.getContext();
    }


    /**
     * Takes a color resource id and resolves it against the application context's resources.
     */
    public static int getColor(int color){
        return ReaderApplication.getContext().getResources().getColor(color);
    }


}

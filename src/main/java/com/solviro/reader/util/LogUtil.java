/*
 * Routes log calls to logcat and to a local log file under two static switches that both default
 * to off and act independently: debug gates logcat and saveLog gates the file. Each level method
 * applies both checks, in that order.
 */
package com.solviro.reader.util;

import android.util.Log;

import com.solviro.reader.common.cache.LocalLogHelper;

/**
 * 日志：debug 时输出到 logcat，saveLog 时同时保存到本地日志文件。
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static boolean debug = false;
    private static boolean saveLog = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static boolean isSaveLog() {
        return saveLog;
    }

    public static void setSaveLog(boolean saveLog) {
        LogUtil.saveLog = saveLog;
    }

    public static void d(String msg) {
        logd(TAG, msg);
    }

    public static void logd(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null tag or message into the text "null" before it reaches
            // Log.
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
        save(tag, msg);
    }

    public static void logi(String tag, String msg) {
        if (debug) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
        save(tag, msg);
    }

    public static void logw(String tag, String msg) {
        if (debug) {
            Log.w(String.valueOf(tag), String.valueOf(msg));
        }
        save(tag, msg);
    }

    public static void loge(String tag, String msg) {
        if (debug) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
        save(tag, msg);
    }

    private static void save(String tag, String msg) {
        if (saveLog) {
            // Only the message is converted with String.valueOf here; the tag is passed on as
            // given.
            LocalLogHelper.saveLogAsync(tag, String.valueOf(msg));
        }
    }
}

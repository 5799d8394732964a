/*
 * Sends an Intent as a broadcast through the application Context, so callers don't need a Context
 * of their own.
 */
package com.solviro.reader.util;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;

public class LocalIntentUtil {

    /**
     * 发送应用内广播（接收者用 Context.registerReceiver 注册）
     */
    public static void postBroadcast(Intent intent) {
        ReaderApplication.getContext().sendBroadcast(intent);
    }
}

package com.solviro.reader.mvp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread.
 */
public class HandlerUtils {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}

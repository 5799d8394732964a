/*
 * Stand-in for Baidu Mobile Statistics' com.baidu.mobstat.StatService (the SDK is served by no
 * registry here): every call records nothing and returns.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}

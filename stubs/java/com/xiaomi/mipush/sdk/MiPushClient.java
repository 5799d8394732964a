/*
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient (the SDK is served by no
 * registry here): never registered with a push service.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** null: not registered. */
    public static String getRegId(Context context) {
        return null;
    }
}

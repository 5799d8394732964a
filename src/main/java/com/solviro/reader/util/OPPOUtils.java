/*
 * Reports a fixed notch height and width in pixels when the package manager lists the OPPO notch
 * feature. It returns 0 when the feature is absent or the context is null.
 */
package com.solviro.reader.util;

import android.content.Context;

public class OPPOUtils {
    private static final String TAG = "HWUtils";

    /**
     * oppo 刘海屏适配
     */
    public static int getNotchHeight(Context context) {
        int mNotchHeight = 0;
        // The null check comes first, so a null context yields 0 instead of throwing.
        if (context != null && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            LogUtil.logd(TAG, "OPPO带刘海");
            // Constant value, not measured from the display.
            mNotchHeight = 80;
        }
        return mNotchHeight;
    }

    /**
     * oppo 刘海屏适配
     */
    public static int getNotchWidth(Context context) {
        int mNotchWidth = 0;
        if (context != null && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            LogUtil.logd(TAG, "OPPO带刘海");
            mNotchWidth = 324;
        }
        return mNotchWidth;
    }
}

/*
 * Converts dp values to pixels using the screen density.
 */
package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.application.ReaderApplication;

public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp 转 px，使用应用的 Context
     */
    public static int dip2px(float dpValue) {
        return dip2px(ReaderApplication.getContext(), dpValue);
    }
}

/*
 * Returns a short toast centred on the screen. The caller must still call show() on it.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕中间显示的短提示
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}

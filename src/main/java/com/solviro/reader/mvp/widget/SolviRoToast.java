/*
 * Shows short toasts from anywhere through the application context, so callers need no Activity.
 */
package com.solviro.reader.mvp.widget;

import android.view.Gravity;
import android.widget.Toast;

import com.solviro.reader.application.ReaderApplication;

/**
 * 全局提示，用应用的context
 */
public class SolviRoToast {

    public static void showToast(String message) {
        Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int messageId) {
        // This overload takes a string resource id instead of text.
        Toast.makeText(ReaderApplication.getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间提示
     */
    public static void showToastCenter(String message) {
        Toast toast = Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT);
        // Zero offsets put the toast right in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

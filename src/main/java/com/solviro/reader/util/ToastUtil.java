/*
 * Shows a short toast with the application Context; call it from a thread with a Looper, usually
 * the main thread.
 */
package com.solviro.reader.util;

import android.widget.Toast;

import com.solviro.reader.application.ReaderApplication;

public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

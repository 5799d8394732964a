/*
 * Small helpers for copying text to the clipboard and for the client info string sent with web
 * requests.
 */
package com.solviro.reader.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.solviro.reader.application.ReaderApplication;

public class CommonUtil {

    /**
     * 复制文字到剪切板
     */
    public static void copyClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy does nothing.
        if (clipboard != null) {
            // "text" is the clip's label, not its content.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 网页请求头 clientinfo：设备及应用信息
     */
    public static String getClientInfo(Context context) {
        // The string comes from ReaderApplication's getHandSetInfo.
        return ReaderApplication.getInstance().getHandSetInfo();
    }
}

/*
 * Adds nothing to PopupWindow: the constructor hands the content view, width and height straight
 * to it.
 */
package com.solviro.reader.activity.read;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 阅读页字体设置弹窗
 */
public class FontPopupWindow extends PopupWindow {

    public FontPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}

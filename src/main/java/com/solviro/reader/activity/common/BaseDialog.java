/*
 * Makes every subclass dialog titleless; theme 0 lets DialogFragment pick its default theme for
 * that style.
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 对话框的基类：没有标题栏，内容由子类的 onCreateView 给出
 */
public class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}

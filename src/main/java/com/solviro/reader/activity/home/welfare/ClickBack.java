package com.solviro.reader.activity.home.welfare;

import android.view.View;

/**
 * Click callback of a toolbar's right-hand text.
 */
public interface ClickBack extends View.OnClickListener {
}

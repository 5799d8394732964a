package com.solviro.reader.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * 阅读页章节目录抽屉。The reader keeps it locked closed and opens it from the chapter button.
 */
public class ChapterDrawerLayout extends DrawerLayout {

    public ChapterDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

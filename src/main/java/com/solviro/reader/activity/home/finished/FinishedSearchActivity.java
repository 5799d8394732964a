package com.solviro.reader.activity.home.finished;

import android.app.Activity;
import android.content.Intent;

import com.solviro.reader.activity.home.sort.SearchActivity;

/**
 * 完本搜索：the book search, opened from the finished books page.
 */
public class FinishedSearchActivity extends SearchActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, FinishedSearchActivity.class);
        context.startActivity(intent);
    }
}

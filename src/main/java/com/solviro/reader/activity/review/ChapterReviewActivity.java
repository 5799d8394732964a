/*
 * Hosts the chapter-comment screen. It sets up the toolbar and attaches one ChapterReviewFragment.
 * On destroy it releases the fragment's reply controller, and it lets the fragment handle the back
 * key before the default handling.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.LogUtil;

public class ChapterReviewActivity extends BaseFragmentActivity {

    private final static String TAG = "ChapterReviewActivity";
    private ChapterReviewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_review);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "章节评论", false);

        // A fragment the manager already holds, as after recreation, is reused so a second copy is
        // not added. commitAllowingStateLoss avoids an exception if state has already been saved.
        fragment = (ChapterReviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chapter_review);
        if (fragment == null) {
        fragment = new ChapterReviewFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_chapter_review, fragment).commitAllowingStateLoss();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logd(TAG, "onDestroy");
        if(fragment != null && fragment.chapterReplyCtrl != null) {
            fragment.chapterReplyCtrl.destory();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // If the fragment consumes back, the key is reported as handled and the activity
                // stays open.
                if(fragment.interceptBackPress()) {
                    return true;
                }
                super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}

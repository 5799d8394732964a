/*
 * Hosts the chapter download screen: it sets the status bar style before creation, inflates the
 * layout and places a ChapterDownloadFragment in its container.
 */
package com.solviro.reader.activity.chapterDownload;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 章节下载Activity
 */
public class ChapterDownloadActivity extends BaseFragmentActivity {

    private ChapterDownloadFragment chapterDownloadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_download);
        // A fragment already held by the manager, such as one restored after recreation, is
        // reused, so a second copy is added only when none is found.
        chapterDownloadFragment = (ChapterDownloadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chapter_download);
        if (chapterDownloadFragment == null) {
            chapterDownloadFragment = new ChapterDownloadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_chapter_download, chapterDownloadFragment).commitAllowingStateLoss();
        }
    }
}

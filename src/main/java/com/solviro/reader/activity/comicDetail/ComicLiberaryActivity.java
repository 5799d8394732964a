/*
 * Reuses the whole ComicRankActivity list, including its rankType filter, and changes only the
 * toolbar title.
 */
package com.solviro.reader.activity.comicDetail;

import com.solviro.reader.R;

/**
 * 漫画书库：本地漫画表里的全部漫画。
 */
public class ComicLiberaryActivity extends ComicRankActivity {

    @Override
    protected String getRankName() {
        return getString(R.string.comic_library);
    }
}

/*
 * Holds only the callback interface through which chapter preloading reports each finished chapter
 * with its id and list position, and reports overall success or failure.
 */
package com.solviro.reader.application;

/**
 * 预加载章节的回调（PreDownloadManager2 实现）
 */
public class ChapterDownloadManager2 {

    public interface ChapterDownloadManagerCallback {
        void onChapterDownloadFinish(int chapterId, int position);

        void onChapterDownloadSuccess();

        void onChapterDownloadFailed();
    }
}

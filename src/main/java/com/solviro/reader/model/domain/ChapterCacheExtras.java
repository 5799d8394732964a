package com.solviro.reader.model.domain;

/**
 * The parts of a chapter reply kept beside the chapter file (<chapterId>_extras.hy), read by Gson
 * from the whole reply; nextChapterId -1 means there is no next chapter.
 */
public class ChapterCacheExtras {
    private String title;
    private String additional;//作者的话
    private String key;//正文md5的前16位
    private int preChapterId;
    private int nextChapterId;
    /**
     * Named as the reply's JSON key, so isFirst() reads it.
     */
    private boolean isFirst;

    public String getTitle() {
        return title;
    }

    public String getAdditional() {
        return additional;
    }

    public String getKey() {
        return key;
    }

    public int getPreChapterId() {
        return preChapterId;
    }

    public int getNextChapterId() {
        return nextChapterId;
    }

    public boolean isFirst() {
        return isFirst;
    }
}

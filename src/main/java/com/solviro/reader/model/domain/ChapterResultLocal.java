package com.solviro.reader.model.domain;

/**
 * A chapter of a local book: ChapterResult plus its name and the id (index) of the book's last
 * chapter.
 */
public class ChapterResultLocal extends ChapterResult {
    private String name;
    private int lastChapterId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }
}

package com.solviro.reader.model.domain;

/**
 * Where reading of a book stopped (table Bookmark); position is the 1-based character offset in
 * the chapter.
 */
public class Bookmark {
    private int bookId;
    private int chapterId;
    private int position;
    private long createTime;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

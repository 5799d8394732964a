/*
 * Holds a local book's bookmark. bookUrl, chapterId, position and createTime match the LocalMark
 * columns. name and pageNum can be set but have no getters, and appear only in toString.
 */
package com.solviro.reader.model.domain;

/**
 * A local book's bookmark (table LocalMark), keyed by bookUrl, the book's Uri as a string. name and
 * pageNum are not stored.
 */
public class BookmarkLocal {
    /**
     * This is the same kind of string that table LocalBook keeps in its bookUrl column.
     */
    private String bookUrl;
    private int chapterId;
    private int position;
    private long createTime;
    private String name;
    private int pageNum;

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public String toString() {
        // toString lists all six fields, including name and pageNum.
        return "BookmarkLocal{" +
                "bookUrl='" + bookUrl + '\'' +
                ", chapterId=" + chapterId +
                ", position=" + position +
                ", createTime=" + createTime +
                ", name='" + name + '\'' +
                ", pageNum=" + pageNum +
                '}';
    }
}

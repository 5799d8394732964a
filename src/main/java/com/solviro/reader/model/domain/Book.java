/*
 * Holds one book's fields for the DAOs and screens. Getters and setters only copy values, except
 * getShowTime, which turns updateTime into display text through StringUtil.showTime. Being
 * Serializable, the whole object travels between screens, including fields that have no table
 * column.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * One book as the shelf (table Book) and the reading history (table BookHistory) keep it; it is
 * passed between screens in the "book" extra.
 */
public class Book implements Serializable {
    /**
     * Matches the bookId column of both the Book and BookHistory tables.
     */
    private int bookId;
    private String bookName;
    private int authorId;
    private String authorName;
    private String iconUrlSmall;
    /**
     * This value is read as epoch milliseconds by getShowTime.
     */
    private long updateTime;
    /**
     * lastChapterId and lastChapterName describe the book's newest chapter, from the lastChapterId
     * and lastChapterName columns.
     */
    private int lastChapterId;
    private String lastChapterName;
    /**
     * Spelled as Comic spells it; BookHistoryDao fills it from the readTime column.
     */
    private long readIime;//阅读时间
    private long positionInShelf;//书架内书本位置

    private int followStatus;
    private int bookStatus;
    private int notifyNum;//有没有更新,更新了多少
    private String introduce;//简介
    /**
     * finished is kept as an int, the way the finished INTEGER column holds it.
     */
    private int finished;
    /**
     * sort, isRecommend and showRecommend have no column in table Book or BookHistory. They exist
     * only on the object and in its serialized copies.
     */
    private String sort;//分类
    /**
     * Of the two tables, only BookHistory has a bookType column.
     */
    private int bookType;//EnumBookType

    private boolean isRecommend;
    private boolean showRecommend;

    public Book() {
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public void setIconUrlSmall(String iconUrlSmall) {
        this.iconUrlSmall = iconUrlSmall;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    /**
     * updateTime is taken as epoch milliseconds, as in Comic.getShowTime.
     */
    public String getShowTime() {
        // new Date(updateTime) treats the value as milliseconds. A value in seconds, such as
        // 1,000,000, would show a time only about 17 minutes after the epoch.
        Date date = new Date(updateTime);

        return StringUtil.showTime(date);
    }

    public long getReadIime() {
        return readIime;
    }

    public void setReadIime(long readIime) {
        this.readIime = readIime;
    }

    public long getPositionInShelf() {
        return positionInShelf;
    }

    public void setPositionInShelf(long positionInShelf) {
        this.positionInShelf = positionInShelf;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public int getNotifyNum() {
        return notifyNum;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }
}

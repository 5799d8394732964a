/*
 * Holds one comic's catalogue, update and bookshelf state as a serializable bean, and no setter
 * checks its input. Identity is the comic id alone: equals and hashCode both use comicId, so two
 * instances with the same id count as the same entry in hash sets and maps even when their other
 * fields differ. getShowTime builds its display text on demand from updateTime, read as epoch
 * milliseconds through java.util.Date and formatted by StringUtil.showTime.
 * BookService.getBook(Comic) copies most of these fields into a Book tagged with the comic type.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class Comic implements Serializable {
    private int comicId;
    private String comicName;
    private int authorId;
    private String authorName;
    private String iconUrlSmall;

    private String iconUrlHori;
    /**
     * Epoch milliseconds, since getShowTime passes it to the Date(long) constructor.
     */
    private long updateTime;
    private int lastChapterId;
    private String lastChapterName;
    private long readIime;//阅读时间
    private long positionInShelf;//书架内书本位置

    //bookshelf
    private boolean checked;
    private int followStatus;
    private int bookStatus;

    private int notifyNum;//有没有更新,更新了多少
    private String introduce;//简介
    private int finished;

    private boolean isRecommend;
    private boolean showRecommend;
    private int lastReadChapterId;

    /**
     * Leaves every field at its Java default (0, false or null), so callers fill it through the
     * setters.
     */
    public Comic() {
    }

    /**
     * Sets only the id, name and small icon. Because equals uses the id alone, such an instance
     * already matches a fully filled comic with the same id.
     */
    public Comic(int comicId, String comicName, String iconUrlSmall) {
        this.setComicId(comicId);
        this.setComicName(comicName);
        this.setIconUrlSmall(iconUrlSmall);
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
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

    public String getIconUrlHori() {
        return iconUrlHori;
    }

    public void setIconUrlHori(String iconUrlHori) {
        this.iconUrlHori = iconUrlHori;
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    /**
     * Computed on every call and never stored, so a later setUpdateTime changes the result at
     * once. While updateTime is still 0 it formats the epoch instant.
     */
    public String getShowTime() {
        Date date = new Date(updateTime);

        return StringUtil.showTime(date);
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getNotifyNum() {
        return notifyNum;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    /**
     * Writes the field isRecommend, which pairs with isRecommend() as a bean property named
     * recommend.
     */
    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean isShowRecommend() {
        return showRecommend;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }

    public int getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(int lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    /**
     * Compares only comicId. A null argument fails the instanceof test and returns false, and an
     * instance of a subclass with the same id counts as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Comic)) {
            return false;
        }
        Comic comic = (Comic) obj;

        return comic.getComicId() == this.getComicId();
    }

    /**
     * Returns the id itself, which keeps it consistent with equals; for example, comic 42 hashes
     * to 42.
     */
    @Override
    public int hashCode() {
        return comicId;
    }

    /**
     * Lists most fields for logging, but isRecommend, showRecommend and lastReadChapterId are not
     * part of the text.
     */
    @Override
    public String toString() {
        return "Comic{" +
                "comicId=" + comicId +
                ", comicName='" + comicName + '\'' +
                ", authorId=" + authorId +
                ", authorName='" + authorName + '\'' +
                ", iconUrlSmall='" + iconUrlSmall + '\'' +
                ", iconUrlHori='" + iconUrlHori + '\'' +
                ", updateTime=" + updateTime +
                ", lastChapterId=" + lastChapterId +
                ", lastChapterName='" + lastChapterName + '\'' +
                ", readIime=" + readIime +
                ", positionInShelf=" + positionInShelf +
                ", checked=" + checked +
                ", followStatus=" + followStatus +
                ", bookStatus=" + bookStatus +
                ", notifyNum=" + notifyNum +
                ", introduce='" + introduce + '\'' +
                ", finished=" + finished +
                '}';
    }
}

/*
 * Holds one reply as Gson fills it from the reply JSON. Only the like count and the own-like flag
 * have setters, so they are the only fields that can change after parsing. getUpdateTimeStr is the
 * one derived value.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.util.DateUtils;

import java.util.Date;

/**
 * One reply of a chapter or review reply list, read by Gson from the reply JSON.
 */
public class ReplyBean {
    private int replyId;
    private String author;
    private int authorId;
    private String content;
    private int good;//点赞数
    private boolean goodCancel;//自己已点赞
    private String iconUrlSmall;
    /**
     * This value is read as epoch milliseconds, as new Date(updateTime) in getUpdateTimeStr shows.
     */
    private long updateTime;
    private int site;//EnumFromType
    private boolean vipUser;
    private String fansNewIcon;

    public int getReplyId() {
        return replyId;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getContent() {
        return content;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public boolean isGoodCancel() {
        return goodCancel;
    }

    public void setGoodCancel(boolean goodCancel) {
        this.goodCancel = goodCancel;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * updateTime as "yyyy-MM-dd HH:mm:ss"; ReviewDetailActivity shows characters 2 to 15 of it.
     */
    public String getUpdateTimeStr() {
        // The fixed pattern gives 19 characters, so characters 2 to 15 are the "yy-MM-dd HH:mm"
        // part: a two-digit year through to the minutes.
        return DateUtils.format(new Date(updateTime), "yyyy-MM-dd HH:mm:ss");
    }

    public int getSite() {
        return site;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public String getFansNewIcon() {
        return fansNewIcon;
    }
}

/*
 * Holds one comic's listing data, built from a JSON object. Top-level keys fill most fields, while
 * the nested lastChapter object supplies the last chapter's id, name and free flag, and the nested
 * user object supplies the user's id and name. Fields are private and reached through plain
 * getters and setters. The no-argument constructor leaves them at Java defaults for callers that
 * set them one by one, and Serializable lets instances be written with Java serialization.
 */
package com.solviro.reader.util;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 漫画
 */
public class Comic implements Serializable {

    private int id;//'id'
    private String icon;//大图标
    private String horizontalIcon;//横幅图
    private String sortDesc;//排序信息
    private int lastReadChapterId;//最后阅读的章节Id
    private String name;//名字
    private int favoriteStatus;//喜欢状态
    private String introduce;//简介
    /**
     * Filled from the JSON key "finish", not "finished".
     */
    private boolean finished;//是否已完成
    private int readPV;//阅读量
    /**
     * free, lastChapterName and lastChapterId describe the nested lastChapter object rather than
     * top-level comic keys.
     */
    private boolean free;
    private String lastChapterName;
    private int lastChapterId;
    /**
     * userId and userName come from the nested user object.
     */
    private int userId;
    private String userName;

    public Comic(JSONObject jsonObject) {
        id = JsonUtil.getInt(jsonObject, "id");
        readPV = JsonUtil.getInt(jsonObject, "readPV");
        lastReadChapterId = JsonUtil.getInt(jsonObject, "lastReadChapterId");
        favoriteStatus = JsonUtil.getInt(jsonObject, "favoriteStatus");
        finished = JsonUtil.getBoolean(jsonObject, "finish");
        icon = JsonUtil.getString(jsonObject, "icon");
        horizontalIcon = JsonUtil.getString(jsonObject, "horizontalIcon");
        name = JsonUtil.getString(jsonObject, "name");
        introduce = JsonUtil.getString(jsonObject, "introduce");
        sortDesc = JsonUtil.getString(jsonObject, "sortDesc");
        // Each nested object is looked up again for every field, so lastChapter is fetched three
        // times and user twice. What JsonUtil returns for an absent nested object decides what
        // these reads yield.
        lastChapterId = JsonUtil.getInt(JsonUtil.getJSONObject(jsonObject, "lastChapter"), "id");
        lastChapterName = JsonUtil.getString(JsonUtil.getJSONObject(jsonObject, "lastChapter"), "name");
        free = JsonUtil.getBoolean(JsonUtil.getJSONObject(jsonObject, "lastChapter"), "free");
        userName = JsonUtil.getString(JsonUtil.getJSONObject(jsonObject, "user"), "name");
        userId = JsonUtil.getInt(JsonUtil.getJSONObject(jsonObject, "user"), "id");
    }

    /**
     * Leaves all fields at 0, false or null.
     */
    public Comic() {

    }

    /**
     * lastChapterId is the id inside lastChapter and is distinct from lastReadChapterId, which
     * comes from a top-level key.
     */
    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHorizontalIcon() {
        return horizontalIcon;
    }

    public void setHorizontalIcon(String horizontalIcon) {
        this.horizontalIcon = horizontalIcon;
    }

    public String getSortDesc() {
        return sortDesc;
    }

    public void setSortDesc(String sortDesc) {
        this.sortDesc = sortDesc;
    }

    /**
     * Read from the top-level "lastReadChapterId" key, so it can differ from getLastChapterId.
     */
    public int getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(int lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * favoriteStatus is an int taken as given from JSON; no range is checked here.
     */
    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getReadPV() {
        return readPV;
    }

    public void setReadPV(int readPV) {
        this.readPV = readPV;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

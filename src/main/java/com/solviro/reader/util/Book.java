/*
 * Holds one e-book's catalogue, pricing and jump data. The JSON constructor fills each field
 * through a JsonUtil lookup on the key of the same name, while the no-argument constructor leaves
 * every field at its Java default. It implements Serializable so instances can be written with
 * Java serialization, and toString shows only bookName and bookId.
 */
package com.solviro.reader.util;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 电子书
 */
public class Book implements Serializable {

    public int bookId;
    public String bookName;
    public String iconUrlSmall;
    public String iconUrlLarge;
    public String url;
    public String authorName;
    public boolean daZhe;
    public boolean xianMian;
    public boolean finished;
    public String content;
    public String sort;
    public String updateTime;
    public String imageUrl;
    /**
     * saleDiscount is read as a double while totalPrice and salePrice are ints; the constructor
     * reads all three independently and derives none from another.
     */
    public double saleDiscount;
    public int totalPrice;
    public int salePrice;
    // 跳转类型（EnumBookType.GLOBAL_JUMP_*）、下载地址和包名
    public int bookType;
    public String downloadUrl;
    public String identification;

    /**
     * No field depends on another, so the order of these reads does not change the result. What a
     * field receives when its key is absent depends on JsonUtil.
     */
    public Book(JSONObject jsonObject) {

        bookId = JsonUtil.getInt(jsonObject, "bookId");
        bookName = JsonUtil.getString(jsonObject, "bookName");
        content = JsonUtil.getString(jsonObject, "content");
        sort = JsonUtil.getString(jsonObject, "sort");
        updateTime = JsonUtil.getString(jsonObject, "updateTime");
        iconUrlSmall = JsonUtil.getString(jsonObject, "iconUrlSmall");
        iconUrlLarge = JsonUtil.getString(jsonObject, "iconUrlLarge");
        imageUrl = JsonUtil.getString(jsonObject, "imageUrl");
        url = JsonUtil.getString(jsonObject, "url");
        authorName = JsonUtil.getString(jsonObject, "authorName");
        xianMian = JsonUtil.getBoolean(jsonObject, "xianMian");
        daZhe = JsonUtil.getBoolean(jsonObject, "daZhe");
        finished = JsonUtil.getBoolean(jsonObject, "finished");

        content = JsonUtil.getString(jsonObject, "content");
        content = JsonUtil.getString(jsonObject, "content");
        content = JsonUtil.getString(jsonObject, "content");

        saleDiscount = JsonUtil.getDouble(jsonObject, "saleDiscount");
        totalPrice = JsonUtil.getInt(jsonObject, "totalPrice");
        salePrice = JsonUtil.getInt(jsonObject, "salePrice");
        bookType = JsonUtil.getInt(jsonObject, "bookType");
        downloadUrl = JsonUtil.getString(jsonObject, "downloadUrl");
        identification = JsonUtil.getString(jsonObject, "identification");

    }

    /**
     * Leaves every field at 0, false or null for callers that set the public fields directly.
     */
    public Book() {
    }

    public String getAuthorName() {
        return authorName;
    }

    @Override
    public String toString() {
        return "Book{" +
                "bookName='" + bookName + '\'' +
                ", bookId=" + bookId +
                '}';
    }
}

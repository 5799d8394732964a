/*
 * Represents one book entry with listing fields and three price fields, and can be written to and
 * rebuilt from an Android Parcel. writeToParcel writes all fifteen fields in a fixed order, and
 * the protected Parcel constructor reads them back in that same order. NewRankBeansCreator,
 * exposed through CREATOR, calls that constructor. A Parcel carries no field names, so the two
 * sequences must stay aligned.
 */
package com.solviro.reader.mvp.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class NewRankBeans implements Parcelable {

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so this
     * field must keep its name and modifiers.
     */
    public static final Creator<NewRankBeans> CREATOR = new NewRankBeansCreator();
    private String tags;

    private String content;

    private String sort;

    private int words;

    private String updateTime;

    private String imageUrl;

    private String iconUrlSmall;

    private String authorName;

    private boolean xianMian;

    private int bookId;

    private boolean finished;

    private String bookName;

    /**
     * saleDiscount is a double while salePrice and totalPrice are ints; no relation among the
     * three is computed here.
     */
    private double saleDiscount;
    private int salePrice;
    private int totalPrice;

    public void setSaleDiscount(double saleDiscount) {
        this.saleDiscount = saleDiscount;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getSaleDiscount() {
        return saleDiscount;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setIconUrlSmall(String iconUrlSmall) {
        this.iconUrlSmall = iconUrlSmall;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public void setXianMian(boolean xianMian) {
        this.xianMian = xianMian;
    }

    public String getTags() {
        return tags;
    }

    public String getContent() {
        return content;
    }

    public String getSort() {
        return sort;
    }

    public int getWords() {
        return words;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public String getAuthorName() {
        return authorName;
    }

    public boolean isXianMian() {
        return xianMian;
    }

    public int getBookId() {
        return bookId;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getBookName() {
        return bookName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, which accepts null and is read back as null by
        // readString, so unset text fields survive the round trip.
        dest.writeString(this.tags);
        dest.writeString(this.content);
        dest.writeString(this.sort);
        dest.writeInt(this.words);
        dest.writeString(this.updateTime);
        dest.writeString(this.imageUrl);
        dest.writeString(this.iconUrlSmall);
        dest.writeString(this.authorName);
        // Booleans are stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.xianMian ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bookId);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeString(this.bookName);
        // The three sale fields come last. A new field needs its write and its matching read at
        // the same position in both methods. Otherwise every later value is read from the wrong
        // offset, for example a double read where an int was written.
        dest.writeDouble(saleDiscount);
        dest.writeInt(this.salePrice);
        dest.writeInt(this.totalPrice);
    }

    /**
     * Leaves every field at its default: null, 0, 0.0 or false.
     */
    public NewRankBeans() {
    }

    /**
     * Protected, yet reachable from NewRankBeansCreator because protected members are visible
     * within the same package.
     */
    protected NewRankBeans(Parcel in) {
        this.tags = in.readString();
        this.content = in.readString();
        this.sort = in.readString();
        this.words = in.readInt();
        this.updateTime = in.readString();
        this.imageUrl = in.readString();
        this.iconUrlSmall = in.readString();
        this.authorName = in.readString();
        // Mirrors the byte encoding above: 0 gives false and any other byte gives true.
        this.xianMian = in.readByte() != 0;
        this.bookId = in.readInt();
        this.finished = in.readByte() != 0;
        this.bookName = in.readString();
        this.saleDiscount = in.readDouble();
        this.salePrice = in.readInt();
        this.totalPrice = in.readInt();
    }
}

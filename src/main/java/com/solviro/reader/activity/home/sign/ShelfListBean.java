/*
 * Serializable holder for one book list and its books. It carries list-level fields (IDs, name,
 * intro, click count, tags) plus a List of ListBeanX entries, one per book. Each accessor reads or
 * writes its field directly with no checks, copying or defaults, so unset references stay null,
 * ints 0 and booleans false. Setters store the caller's list objects, and getters return those
 * same objects.
 */
package com.solviro.reader.activity.home.sign;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and earlier serialized data can then no longer be read.
 */
public class ShelfListBean implements Serializable{

    private String shelfId;
    private String shelfName;
    private String layoutId;
    private String intro;
    /**
     * Kept as a String, unlike the numeric fields of ListBeanX; nothing here parses it.
     */
    private String clickNum;
    /**
     * Serialization works only if the lists assigned here are serializable themselves, as
     * ArrayList is.
     */
    private List<String> allTags;
    private List<ListBeanX> list;

    public void setAllTags(List<String> allTags) {
        this.allTags = allTags;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public void setShelfName(String shelfName) {
        this.shelfName = shelfName;
    }

    public String getShelfId() {
        return shelfId;
    }

    public String getShelfName() {
        return shelfName;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getIntro() {
        return intro;
    }

    public String getClickNum() {
        return clickNum;
    }

    public List<String> getAllTags() {
        return allTags;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * Static nested class, so its instances hold no reference to an enclosing ShelfListBean and
     * serialize on their own.
     */
    public static class ListBeanX implements Serializable{

        private int bookId;
        private String bookName;
        /**
         * The accessors for this field are named setAdd and isAdd, not setIsAdd and isIsAdd.
         */
        private boolean isAdd;
        private String imageUrl;
        private String tags;
        private String content;
        private String sort;
        private int words;
        private String updateTime;
        private String iconUrlSmall;
        private String authorName;
        private boolean xianMian;
        /**
         * saleDiscount, salePrice and totalPrice are stored separately; this class never computes
         * one from another.
         */
        private double saleDiscount;
        private int salePrice;
        private int totalPrice;
        private boolean finished;

        public void setAdd(boolean add) {
            isAdd = add;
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

        public void setSaleDiscount(double saleDiscount) {
            this.saleDiscount = saleDiscount;
        }

        public void setSalePrice(int salePrice) {
            this.salePrice = salePrice;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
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

        public boolean isAdd() {
            return isAdd;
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

        /**
         * bookId is an int, while the list-level IDs in the outer class are Strings.
         */
        public int getBookId() {
            return bookId;
        }

        public boolean isFinished() {
            return finished;
        }

        public String getBookName() {
            return bookName;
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
    }
}

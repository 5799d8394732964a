/*
 * Holds one bale offer as read-only data with getters only, and IWelfareView.initMeal receives a
 * list of these. BalePriceBean carries the price and its sale window, while BookListBean holds one
 * book in the bale.
 */
package com.solviro.reader.activity.home.welfare;

import java.util.List;

/**
 * 精选套餐：a bale of books at a bale price, with whether the user bought it.
 */
public class BalesBean {
    private int id;
    private String name;
    /**
     * Whether the current user already owns this bale; it stays false when nothing set it.
     */
    private boolean bought;
    /**
     * Prices are kept as text, so they are shown as received and never used in arithmetic here.
     */
    private String originalPrice;
    private BalePriceBean balePrice;
    private List<BookListBean> bookList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBought() {
        return bought;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public BalePriceBean getBalePrice() {
        return balePrice;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    /**
     * The bale's price: its id, price, validity in days and sale period (milliseconds).
     */
    public static class BalePriceBean {
        /**
         * Price id, separate from the bale's own id in BalesBean.
         */
        private int id;
        private String price;
        private int effectiveDate;
        private long beginTime;
        private long endTime;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public int getEffectiveDate() {
            return effectiveDate;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }

    /**
     * One book in the bale: its id, name and cover as given.
     */
    public static class BookListBean {
        private int id;
        private String name;
        private String cover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}

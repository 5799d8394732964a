/*
 * Holds one page of the monthly list: totalPage counts the pages and data holds this page's books;
 * the class has only getters.
 */
package com.solviro.reader.activity.home.monthly;

import java.util.List;

/**
 * Reply of the monthly book list: one page of books and the number of pages.
 */
public class MonthlyBean {
    private int totalPage;
    private List<DataBean> data;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One book: its id, name, author, first summary, type label and small cover image URL.
     */
    public static class DataBean {
        private int bookId;
        private String name;
        private String author;
        private String firstSummary;
        private String type;
        private String iconUrlSmall;

        public int getBookId() {
            return bookId;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getFirstSummary() {
            return firstSummary;
        }

        public String getType() {
            return type;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }
    }
}

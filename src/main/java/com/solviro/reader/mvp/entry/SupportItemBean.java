package com.solviro.reader.mvp.entry;

/**
 * One book of an author-task ticket ranking (monthly or support list).
 */
public class SupportItemBean {

    private String bookName;
    private int bookTickets;
    private String imageUrl;

    public String getBookName() {
        return bookName;
    }

    public int getBookTickets() {
        return bookTickets;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package com.solviro.reader.mvp.entry;

/**
 * One book of an author-task ticket ranking (monthly or support list).
 */
public class SupportItemBean {

    private int bookId;
    private String bookName;
    private int bookTickets;
    private String imageUrl;
    private String userName;

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getBookTickets() {
        return bookTickets;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }
}

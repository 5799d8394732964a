/*
 * Holds a bookId and a shelf position, matching the two columns of table BookShelf, with setters
 * only.
 */
package com.solviro.reader.model.domain;

/**
 * A row of table BookShelf.
 */
public class BookShelf {
    private int bookId;
    private long position;

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}

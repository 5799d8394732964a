package com.solviro.reader.activity.home.views;

/**
 * Click callback of the monthly lists; the implementor opens the book.
 */
public interface OnMonthlyShelfViewClickListener {
    /**
     * 包月列表中书籍点击
     * @param bookId
     */
    void onBookViewItemClick(int bookId);
}

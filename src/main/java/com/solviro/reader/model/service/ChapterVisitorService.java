/*
 * Forwards deletions to ChapterVisitorDao, either for one book id or for all at once, adding
 * nothing of its own.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.ChapterVisitorDao;

public class ChapterVisitorService {

    public static void delBook(int bookId) {
        ChapterVisitorDao.delBook(bookId);
    }

    public static void delAll() {
        ChapterVisitorDao.delAll();
    }
}

/*
 * Thin static wrapper over LocalBookmarkDao for bookmarks of local books, each keyed by the book's
 * path.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.LocalBookmarkDao;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.util.StringUtil;

import java.util.List;

public class LocalBookmarkService {

    public static BookmarkLocal getBookmark(String bookPath) {
        return LocalBookmarkDao.getBookmark(bookPath);
    }

    public static List<BookmarkLocal> listBookmark() {
        return LocalBookmarkDao.listBookmarkAll();
    }

    public static void updateBookmark(String bookPath, int chapterId, int position) {
        // Does nothing when StringUtil.strIsNull flags the path, and clamps a negative position to
        // 0, so -5 is stored as 0.
        if (!StringUtil.strIsNull(bookPath)) {
            if (position < 0) {
                position = 0;
            }
            LocalBookmarkDao.updateBookmark(bookPath, chapterId, position);
        }
    }

    public static void delBookmark(String bookPath) {
        LocalBookmarkDao.delBookmark(bookPath);
    }

    public static void delBookmarkAll() {
        LocalBookmarkDao.delBookmarkAll();
    }
}

/*
 * Passes reads and writes for two kinds of per-book reading positions through to BookmarkDao:
 * plain bookmarks, and hooked bookmarks that also carry a hook state. Reads and deletes go
 * straight through. The two update methods skip calls whose book or chapter id is zero or
 * negative, and they raise a negative position to 0 before writing.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.BookmarkDao;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.HookedBookmark;

import java.util.List;

public class BookmarkService {


    /**
     * 获取书签
     * @param bookId
     * @return
     */
    public static Bookmark getBookmark(int bookId) {
        return BookmarkDao.getBookmark(bookId);
    }

    public static List<Bookmark> listBookmark() {
        return BookmarkDao.listBookmarkAll();
    }

    /**
     * 更新书签
     * @param bookId
     * @param chapterId
     * @param position
     */
    public static void updateBookmark(int bookId, int chapterId, int position) {
        if (chapterId <= 0) return;

        if (bookId <= 0) return;

        if (position < 0) {
            position = 0;
        }

        BookmarkDao.updateBookmark(bookId, chapterId, position);
    }

    /**
     * 删除书签
     * @param bookId
     */
    public static void delBookmark(int bookId) {
        BookmarkDao.delBookmark(bookId);
    }


    /**
     * 删除所有书签
     */
    public static void delBookmarkAll() {
        BookmarkDao.delBookmarkAll();
    }

    /**
     * 获取接单书签
     * @param bookId
     * @return
     */
    public static HookedBookmark getHookedBookmark(int bookId) {
        return BookmarkDao.getHookedBookmark(bookId);
    }

    public static HookedBookmark lastHookedBookmark(int bookId) {
        return BookmarkDao.lastHookedBookmark(bookId);
    }

    /**
     * 更新接单书签
     * @param bookId
     * @param chapterId
     * @param position
     */
    public static void updateHookedBookmark(int bookId, int chapterId, int position, int hookState) {


        if (chapterId <= 0) return;

        if (bookId <= 0) return;

        if (position < 0) {
            position = 0;
        }

        BookmarkDao.updateHookedBookmark(bookId,chapterId, position, hookState);
    }

    /**
     *
     * @param bookId
     */
    public static void delHookedBookmark(int bookId) {
        BookmarkDao.delHookedBookmark(bookId);
    }

    public static void delHookedBookmarkAll() {
        BookmarkDao.delHookedBookmarkAll();
    }
}

/*
 * Static front over LocalBookDao for the local bookshelf, where each LocalBook is keyed by its
 * file path. Deleting one book also removes its LocalBookmarkService bookmark. delBookAll also
 * clears stored content, chapters and chapter visits through other services, and it keeps or
 * clears bookmarks depending on its flag.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.model.dao.LocalBookDao;
import com.solviro.reader.util.LogUtil;

import java.util.List;

public class LocalBookService {
    private static final String TAG = "LocalBookService";

    public static List<LocalBook> listBookShelf() {
        return LocalBookDao.listBookShelf();
    }

    public static LocalBook getBook(String path) {
        return LocalBookDao.getBook(path);
    }

    public static void addBookToShelf(LocalBook book) {
        if (book != null) {
            LogUtil.logd(TAG, "addBookToShelf...book=" + book.getName());
            LocalBookDao.addBook(book);
        }
    }

    public static void updateBookToShelf(LocalBook book) {
        LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getName());
            LocalBookDao.updateBook(book);
    }


    /**
     * Looks the path up first, so a book already on the shelf is updated instead of added twice;
     * book must not be null.
     */
    public static void addOrUpdateBook(LocalBook book) {
        LocalBook localBook = getBook(book.getPath());
        if (localBook == null) {
            LocalBookDao.addBook(book);
        } else {
            LocalBookDao.updateBook(book);
        }
    }

    /**
     * Unlike addOrUpdateBook, a path that is not yet stored is ignored, so only existing records
     * change.
     */
    public static void updateBook(LocalBook book) {
        if (book != null) {
            LocalBook localBook = LocalBookDao.getBook(book.getPath());
            if (localBook != null) {
                LocalBookDao.updateBook(book);
            }
        }
    }

    /**
     * The same path keys the local bookmark, so both are removed together.
     */
    public static void delBook(String path) {
        LocalBookDao.delBook(path);
        LocalBookmarkService.delBookmark(path);
    }

    public static void delBookAll(boolean resetPosition) {
        LocalBookDao.delBookAll();
        BookContentService.delBookContentAll();
        ChapterService.delBookAllAsync();
        // Bookmarks and hooked bookmarks are cleared only when resetPosition is false; with true
        // they are left in place.
        if (!resetPosition) {
            BookmarkService.delBookmarkAll();
            BookmarkService.delHookedBookmarkAll();
        }
        ChapterVisitorService.delAll();
    }

    public static void delBookAllWithoutLogout() {
        LocalBookDao.delBookAll();
    }


    public static void updateBookPositionInShelf(String path, long position) {
        LocalBookDao.updateBookPositionInShelf(path, position);
    }
}

/*
 * Stores one reading position per book, keyed by bookUrl, in the LocalMark table. Each position is
 * a chapter id, a position inside that chapter and a timestamp. getBookmark reads a single row and
 * acts as the existence check for both updateBookmark overloads, which insert when nothing is
 * found and update otherwise. Read failures are printed and reported as null. Each cursor is
 * closed in a finally block on every path.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.BookmarkLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签
 */
public class LocalBookmarkDao {
    /**
     * 获取书签
     */
    public static BookmarkLocal getBookmark(String bookUrl) {
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT chapterId,position,createTime FROM LocalMark " +
                    "WHERE bookUrl = ?", new String[]{"" + bookUrl});
            // Only the first matching row is read; any further rows for the same bookUrl are
            // ignored.
            if (cursor != null && cursor.moveToFirst()) {
                BookmarkLocal book = new BookmarkLocal();
                book.setBookUrl(bookUrl);
                book.setChapterId(cursor.getInt(0));
                book.setPosition(cursor.getInt(1));
                book.setCreateTime(cursor.getLong(2));
                return book;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null means no row, no cursor, or an exception during the query.
        return null;
    }

    /**
     * Returns an empty list when the table is empty, but null when the cursor is null or the query
     * throws.
     */
    public static List<BookmarkLocal> listBookmarkAll() {
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT bookUrl,chapterId,position,createTime FROM LocalMark");
            List<BookmarkLocal> items = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BookmarkLocal book = new BookmarkLocal();
                    book.setBookUrl(cursor.getString(0));
                    book.setChapterId(cursor.getInt(1));
                    book.setPosition(cursor.getInt(2));
                    book.setCreateTime(cursor.getLong(3));
                    items.add(book);
                }
                return items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static void updateBookmark(BookmarkLocal book) {
        // Insert-or-update chosen by lookup. getBookmark also returns null after an exception, so
        // a failed lookup leads to an insert attempt.
        if (getBookmark(book.getBookUrl()) == null) {
            // The caller's createTime is stored as given, unlike the overload below.
            Database.execSql("INSERT INTO LocalMark (bookUrl, chapterId, position, " +
                    "createTime) VALUES (?,?,?,?)", new Object[]{book.getBookUrl(), book.getChapterId(),
                    book.getPosition(), book.getCreateTime()});
        } else {
            Database.execSql("UPDATE LocalMark SET chapterId=?,position=?,createTime=? WHERE bookUrl=?",
                    new Object[]{book.getChapterId(), book.getPosition(), book.getCreateTime(), book.getBookUrl()});
        }
    }

    /**
     * Same insert-or-update flow, but stamps createTime with the current epoch milliseconds on
     * both branches.
     */
    public static void updateBookmark(String bookUrl, int chapterId, int position) {
        if (getBookmark(bookUrl) == null) {
            Database.execSql("INSERT INTO LocalMark (bookUrl, chapterId, position, " +
                    "createTime) VALUES (?,?,?,?)", new Object[]{bookUrl, chapterId,
                    position, System.currentTimeMillis()});
        } else {
            Database.execSql("UPDATE LocalMark SET chapterId=?,position=?,createTime=? WHERE bookUrl=?",
                    new Object[]{chapterId, position, System.currentTimeMillis(), bookUrl});
        }
    }

    public static void delBookmarkAll() {
        Database.execSql("DELETE FROM LocalMark");
    }

    /**
     * Removes every row stored under this bookUrl.
     */
    public static void delBookmark(String bookUrl) {
        Database.execSql("DELETE FROM LocalMark WHERE bookUrl=?", new Object[]{bookUrl});
    }
}

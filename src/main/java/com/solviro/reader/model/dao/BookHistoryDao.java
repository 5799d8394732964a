/*
 * Keeps the reading history in the BookHistory table, where every lookup, update and single delete
 * matches rows by bookId together with bookType. addHistory and updateHistory both stamp readTime
 * with the current clock, and listBookHistory orders by readTime, so the book written last comes
 * first. Readers map columns by a running index that follows the SELECT order.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

public class BookHistoryDao {
    /**
     * Returns at most 50 rows, newest readTime first, since "limit 0,50" skips none and takes 50;
     * on failure the exception is printed and the rows read so far are returned, never null.
     */
    public static List<Book> listBookHistory() {
        List<Book> books = new ArrayList<Book>();
        Cursor c = null;
        try {
            c = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime,lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, readTime, bookType FROM BookHistory order by readTime desc limit 0,50");
            if (c != null) {
                while (c.moveToNext()) {
                    Book book = new Book();
                    int index = 0;
                    book.setBookId(c.getInt(index++));
                    book.setBookName(c.getString(index++));
                    book.setAuthorId(c.getInt(index++));
                    book.setAuthorName(c.getString(index++));
                    book.setIconUrlSmall(c.getString(index++));
                    book.setUpdateTime(c.getLong(index++));
                    book.setLastChapterId(c.getInt(index++));
                    book.setLastChapterName(c.getString(index++));
                    book.setIntroduce(c.getString(index++));
                    book.setFollowStatus(c.getInt(index++));
                    book.setNotifyNum(c.getInt(index++));
                    book.setBookStatus(c.getInt(index++));
                    book.setFinished(c.getInt(index++));
                    // readTime is read as a long because it holds the millisecond clock value
                    // written by addHistory or updateHistory.
                    book.setReadIime(c.getLong(index++));
                    book.setBookType(c.getInt(index++));
                    books.add(book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return books;
    }

    /**
     * Returns null if no row matches the bookId and bookType pair or if the query throws.
     */
    public static Book getBook(int bookId, int bookType) {
        Book book = null;
        Cursor c = null;
        try {
            c = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime, lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, readTime, bookType FROM BookHistory WHERE bookId = ? AND bookType = ?", new String[]{bookId + "", bookType + ""});
            if (c != null && c.moveToFirst()) {
                book = new Book();
                int index = 0;
                book.setBookId(c.getInt(index++));
                book.setBookName(c.getString(index++));
                book.setAuthorId(c.getInt(index++));
                book.setAuthorName(c.getString(index++));
                book.setIconUrlSmall(c.getString(index++));
                book.setUpdateTime(c.getLong(index++));
                book.setLastChapterId(c.getInt(index++));
                book.setLastChapterName(c.getString(index++));
                book.setIntroduce(c.getString(index++));
                book.setFollowStatus(c.getInt(index++));
                book.setNotifyNum(c.getInt(index++));
                book.setBookStatus(c.getInt(index++));
                book.setFinished(c.getInt(index++));
                book.setReadIime(c.getLong(index++));
                // bookType is taken from the argument rather than from the selected column, which
                // the WHERE clause has already fixed to the same value.
                book.setBookType(bookType);
                return book;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return null;
    }

    /**
     * Inserts without checking for a row with the same bookId and bookType, so choosing between
     * this and updateHistory is left to the caller; a null book is ignored.
     */
    public static synchronized void addHistory(Book book) {
        if (book == null) return;
        String sql = "INSERT INTO BookHistory (bookId, bookName, authorId, authorName, iconUrlSmall, updateTime, lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, readTime, bookType) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // readTime is the moment of the insert, not a value taken from book, so any read time the
        // book carries is ignored here.
        Object[] args = new Object[]{
                book.getBookId(), book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(),
                book.getLastChapterId(), book.getLastChapterName(), book.getIntroduce(), book.getFollowStatus(), book.getNotifyNum(),
                book.getBookStatus(), book.getFinished(), System.currentTimeMillis(), book.getBookType()
        };
        Database.execSql(sql, args);
    }

    /**
     * Deletes only the row for this bookId and bookType pair; rows of other types with the same
     * bookId stay.
     */
    public static void delHistory(int bookId, int bookType) {
        String sql = "DELETE FROM BookHistory WHERE bookId=? AND bookType=?";
        Database.execSql(sql, new Object[]{bookId, bookType});
    }

    public static void delBookHistoryAll() {
        String sql = "DELETE FROM BookHistory";
        Database.execSql(sql);
    }

    /**
     * Unlike addHistory there is no null check, so a null book throws NullPointerException at the
     * first getter; followStatus and notifyNum are not rewritten.
     */
    public static synchronized void updateHistory(Book book) {
        String sql = "UPDATE BookHistory SET bookName=?,authorId=?,authorName=?,iconUrlSmall=?,updateTime=?,lastChapterId=?, lastChapterName=?, introduce=?, bookStatus=?, finished=?, readTime=? WHERE bookId=? AND bookType=?";
        // Refreshing readTime here moves the book to the head of listBookHistory.
        Object[] args = new Object[]{
                book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(),
                book.getLastChapterId(), book.getLastChapterName(), book.getIntroduce(), book.getBookStatus(), book.getFinished(),
                System.currentTimeMillis(), book.getBookId(), book.getBookType()
        };
        Database.execSql(sql, args);
    }
}

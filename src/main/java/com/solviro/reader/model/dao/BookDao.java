/*
 * Maps Book objects to and from the Book table behind the shelf, using static Database calls. The
 * three readers select the same fourteen columns in the same order and fill a Book field by field
 * with a running index, so a column added to one SELECT must be added at the same place in its
 * setter sequence. addBook writes every column, updateBook rewrites the descriptive columns, and
 * the smaller update methods each change a single column for one bookId.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

public class BookDao {

    /**
     * Returns the shelf sorted by positionInShelf, highest first; if the query fails, the
     * exception is printed and the list keeps the rows read so far, possibly none, but is never
     * null.
     */
    public static List<Book> listBookShelf() {
        List<Book> books = new ArrayList<Book>();
        Cursor c = null;
        try {
            c = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime,lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf FROM Book order by positionInShelf desc ");
            if (c != null) {
                while (c.moveToNext()) {
                    Book book = new Book();
                    // index restarts at 0 for each row and advances once per getter, matching the
                    // column order of the SELECT.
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
                    book.setPositionInShelf(c.getLong(index++));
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
     * Runs exactly the same query and mapping as listBookShelf, so both methods return the same
     * list.
     */
    public static List<Book> listBookShelfOrderByPosition() {
        List<Book> books = new ArrayList<Book>();
        Cursor c = null;
        try {
            c = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime,lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf FROM Book order by positionInShelf desc ");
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
                    book.setPositionInShelf(c.getLong(index++));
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
     * Returns null when no row has this bookId or when the query throws, after printing the
     * exception.
     */
    public static Book getBook(int bookId) {
        Book book = null;
        Cursor c = null;
        try {
            c = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime, lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf FROM Book WHERE bookId = ?", new String[]{bookId + ""});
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
                book.setPositionInShelf(c.getLong(index++));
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
     * Inserts without checking for an existing row; a null book is ignored.
     */
    public static void addBook(Book book) {
        if (book == null) return;
        String sql = "INSERT INTO Book (bookId, bookName, authorId, authorName, iconUrlSmall, updateTime, lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        long position = book.getPositionInShelf();
        // A zero shelf position falls back to updateTime, and the shelf is sorted descending, so a
        // book with updateTime 5000 and position 0 is stored at 5000 and lands above one stored at
        // 4000.
        if(position == 0){
            position = book.getUpdateTime();
        }
        Object[] args = new Object[]{book.getBookId(), book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(), book.getLastChapterId(), book.getLastChapterName(), book.getIntroduce(), book.getFollowStatus(), book.getNotifyNum(), book.getBookStatus(), book.getFinished(), position};
        Database.execSql(sql, args);
    }

    /**
     * Removes only the shelf row; the BookContent blob and any BookHistory rows for the same
     * bookId are kept.
     */
    public static void delBook(int bookId) {
        String sql = "DELETE FROM Book WHERE bookId=?";
        Database.execSql(sql, new Object[]{bookId});
    }

    public static void delBookAll() {
        String sql = "DELETE FROM Book";
        Database.execSql(sql);
    }

    /**
     * Synchronized on BookDao.class, so concurrent updateBook calls run one at a time;
     * followStatus, notifyNum and positionInShelf are left unchanged and are written only by their
     * own update methods.
     */
    public static synchronized void updateBook(Book book) {
        if (book == null) return;
        String sql = "UPDATE Book SET bookName=?,authorId=?,authorName=?,iconUrlSmall=?,updateTime=?,lastChapterId=?, lastChapterName=?, introduce=?, bookStatus=?, finished=? WHERE bookId=?";
        // The argument order must match the placeholders, with bookId last for the WHERE clause.
        Object[] args = new Object[]{book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(), book.getLastChapterId(), book.getLastChapterName(), book.getIntroduce(), book.getBookStatus(), book.getFinished(), book.getBookId()};
        Database.execSql(sql, args);
    }

    /**
     * followStatus must not be null, since its value is read before the statement runs; the stored
     * number is whatever getValue returns.
     */
    public static void updateBookFollowStatus(int bookId, EnumFollowStatus followStatus) {
        String sql = "UPDATE Book SET followStatus=? WHERE bookId=?";
        Object[] args = new Object[]{followStatus.getValue(), bookId};
        Database.execSql(sql, args);
    }

    /**
     * Setting a higher positionInShelf moves the book toward the top of listBookShelf.
     */
    public static void updateBookPositionInShelf(int bookId, long positionInShelf) {
        String sql = "UPDATE Book SET positionInShelf=? WHERE bookId=?";
        Object[] args = new Object[]{positionInShelf, bookId};
        Database.execSql(sql, args);
    }

    /**
     * Like the other single-column updates, a bookId with no row changes nothing.
     */
    public static void updateBookNotifyNum(int bookId, int notifyNum) {
        String sql = "UPDATE Book SET notifyNum=? WHERE bookId=?";
        Object[] args = new Object[]{notifyNum, bookId};
        Database.execSql(sql, args);
    }

    /**
     * bookStatus is stored as given, with no check against allowed values.
     */
    public static void updateBookStatus(int bookId, int bookStatus) {
        String sql = "UPDATE Book SET bookStatus=? WHERE bookId=?";
        Object[] args = new Object[]{bookStatus, bookId};
        Database.execSql(sql, args);
    }

}

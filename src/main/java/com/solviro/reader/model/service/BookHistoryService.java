/*
 * Keeps the reading history through static calls on BookHistoryDao, with entries keyed by book id
 * together with book type, and the class itself holds no state. A JSON book record is turned into
 * a Book by getBook(JSONObject), and addBookToHistory stores the result only when a nonzero id
 * came through. addOrUpdateHistory looks the entry up first and then either inserts or updates it,
 * so the lookup and the write must see the same store.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.model.dao.BookHistoryDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookHistoryService {
    private static final String TAG = "BookHistoryService";

    /**
     *
     * @param book
     * @param jsonArray
     * @return
     */
    private static boolean hasBook(Book book, JSONArray jsonArray) {
        boolean flag = false;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject bookJson = JsonUtil.getJSONObject(jsonArray, i);

            int bookId = JsonUtil.getInt(bookJson, "bookId");

            if (bookId == book.getBookId()) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     *
     * @param bookList
     * @param bookId
     * @return
     */
    private static Book getBook(List<Book> bookList, int bookId) {
        Book dest = null;

        if (bookList == null || bookList.size() == 0) return dest;

        if (bookId == 0) return dest;

        for(Book book : bookList) {
            if (book.getBookId() == bookId) {
                dest = book;

                break;
            }
        }

        return dest;
    }

    /**
     * 获取阅读历史
     * @return
     */
    public static List<Book> listBookHistory() {
        return BookHistoryDao.listBookHistory();
    }

    /**
     *
     * @param bookId
     * @param bookType
     * @return
     */
    public static Book getBook(int bookId, int bookType) {
        return BookHistoryDao.getBook(bookId, bookType);
    }

    /**
     * getBook reads every key before it calls any setter, so a JSONException on any key leaves the
     * id at 0. This check then keeps that half-built entry out of the history.
     */
    public static void addBookToHistory(JSONObject jsonBook) {
        Book book = getBook(jsonBook);

        if (book.getBookId() == 0) return;

        BookHistoryDao.addHistory(book);
    }

    /**
     * Uses the strict getters, so a missing or mistyped key throws JSONException. The exception is
     * printed and the empty Book is returned rather than null. Only finished is read through
     * JsonUtil.getInt. updateTime goes through a Date and back, so the millisecond value is
     * unchanged, and the type is always set to BOOK.
     */
    public static Book getBook(JSONObject jsonBook) {
        Book book = new Book();

        try {
            int bookId = jsonBook.getInt("bookId");
            String bookName = jsonBook.getString("name");
            String authorName = jsonBook.getString("author");
            String iconUrlSmall = jsonBook.getString("iconUrlSmall");
            int lastChapterId = jsonBook.getInt("lastChapterId");
            String lastChapterName = jsonBook.getString("lastChapterName");
            String introduce = jsonBook.getString("introduce");
            Date date = new Date(jsonBook.getLong("updateTime"));
            int bookStatus = jsonBook.getInt("bookStatus");
            int authorId = jsonBook.getInt("authorId");
            int finished = JsonUtil.getInt(jsonBook,"finished");

            book.setAuthorId(authorId);
            book.setAuthorName(authorName);
            book.setBookId(bookId);
            book.setBookName(bookName);
            book.setIconUrlSmall(iconUrlSmall);
            book.setIntroduce(introduce);
            book.setLastChapterId(lastChapterId);
            book.setLastChapterName(lastChapterName);
            book.setNotifyNum(0);//书本更新标志
            book.setUpdateTime(date.getTime());
            book.setBookStatus(bookStatus);

            book.setFinished(finished);
            book.setBookType(EnumBookType.BOOK.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return book;
    }

    public static void delHistoryAll() {
        BookHistoryDao.delBookHistoryAll();
    }

    public static void delHistory(int bookId, int bookType) {
        BookHistoryDao.delHistory(bookId, bookType);
    }

    /**
     * Decides between insert and update by looking up the same id and type pair. The DAO then
     * receives the passed object as it is.
     */
    public static void addOrUpdateHistory(Book book) {
        if (getBook(book.getBookId(), book.getBookType()) == null) {
            BookHistoryDao.addHistory(book);
        } else {
            BookHistoryDao.updateHistory(book);
        }
    }
}

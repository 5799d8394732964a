/*
 * Manages the local bookshelf through static calls on BookDao, working with the content, bookmark,
 * chapter and visitor services so that removing a book also removes its related data. Two sync
 * paths take a JSON array string of shelf records: updateBookShelf wipes the store and rebuilds
 * it, while updateBookShelfByManual merges the changes into a caller's list and reloads that list
 * only when something changed. Book objects are built from JSON records with lenient opt getters,
 * or from Comic instances. The insert-or-update helpers look the id up first, and notify counters
 * are stored per book in the DAO.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookService {
    private final static String TAG = "BookService";

    /**
     * 书架初始化
     * @param bookshelf
     * @param defaultBooks
     * @return
     */
    public static List<Book> updateBookShelf(String bookshelf, List<Book> defaultBooks) {
        if (bookshelf == null) return defaultBooks;

        try {
            JSONArray jsonarray = JsonUtil.getJSONArray(bookshelf);

            if (jsonarray != null) {
                defaultBooks.clear();

                delBookAllWithoutLogout();

                for (int i = 0; i< jsonarray.length(); i++) {
                    JSONObject jsonbook = jsonarray.getJSONObject(i);
                    if (jsonbook == null) continue;

                    int bookId = jsonbook.optInt("bookId");

                    String bookName = jsonbook.optString("name");
                    String authorName = jsonbook.optString("author");
                    int authorId = jsonbook.optInt("authorId");
                    String iconUrlSmall = jsonbook.optString("iconUrlSmall");
                    int lastChapterId = jsonbook.optInt("lastChapterId");
                    String lastChapterName = jsonbook.optString("lastChapterName");
                    String introduce = jsonbook.optString("introduce");
                    Date date = new Date(jsonbook.optLong("updateTime"));
                    int finished = JsonUtil.getInt(jsonbook, "finished");
                    int followStatus = JsonUtil.getInt(jsonbook, "followStatus");
                    int bookStatus = JsonUtil.getInt(jsonbook, "bookStatus");

                    // The store was just cleared, so this lookup normally misses and the record is
                    // inserted. A later record with a duplicate id finds the earlier insert and is
                    // skipped, which keeps each id on the list only once.
                    Book book = getBook(bookId);

                    if (book == null) {
                        book = new Book();
                        book.setBookId(bookId);
                        book.setBookName(bookName);
                        book.setAuthorName(authorName);
                        book.setIconUrlSmall(iconUrlSmall);
                        book.setLastChapterId(lastChapterId);
                        book.setUpdateTime(date.getTime());
                        book.setLastChapterName(lastChapterName);

                        book.setAuthorId(authorId);
                        book.setIntroduce(introduce);
                        book.setFollowStatus(followStatus);
                        book.setNotifyNum(0);
                        book.setFinished(finished);
                        book.setBookStatus(bookStatus);

                        BookDao.addBook(book);

                        defaultBooks.add(book);

                        int bookmarkChapter = JsonUtil.getInt(jsonbook, "chapterId");
                        int position = JsonUtil.getInt(jsonbook, "position");

                        // updateBookmark ignores a chapter or book id of 0 or less and clamps a
                        // negative position to 0. A record without a usable chapterId therefore
                        // leaves no bookmark.
                        BookmarkService.updateBookmark(bookId, bookmarkChapter, position);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return defaultBooks;
    }


    /**
     * 更新书架
     * @param bookshelf
     * @param bookList
     * @return
     */
    public static List<Book> updateBookShelfByManual(String bookshelf, List<Book> bookList) {
        if (bookshelf == null) return bookList;

        try {
            JSONArray jsonarray = JsonUtil.getJSONArray(bookshelf);

            if (jsonarray != null) {
                boolean addedFlag = false;
                boolean updateFlag = false;

                for (int i = 0; i< jsonarray.length(); i++) {
                    JSONObject jsonbook = jsonarray.getJSONObject(i);
                    if (jsonbook == null) continue;

                    int bookId = jsonbook.optInt("bookId");

                    String bookName = jsonbook.optString("name");
                    String authorName = jsonbook.optString("author");
                    int authorId = jsonbook.optInt("authorId");
                    String iconUrlSmall = jsonbook.optString("iconUrlSmall");
                    int lastChapterId = jsonbook.optInt("lastChapterId");
                    String lastChapterName = jsonbook.optString("lastChapterName");
                    String introduce = jsonbook.optString("introduce");
                    long time = jsonbook.optLong("updateTime");
                    Date date = new Date(time);
                    int finished = JsonUtil.getInt(jsonbook, "finished");
                    int followStatus = JsonUtil.getInt(jsonbook, "followStatus");
                    int bookStatus = JsonUtil.getInt(jsonbook, "bookStatus");

                    // Matches against the passed list, not the database. Id 0 never matches, so a
                    // record without a bookId is always inserted as new.
                    Book book = getBook(bookList, bookId);

                    if (book == null) {
                        book = new Book();
                        book.setBookId(bookId);
                        book.setBookName(bookName);
                        book.setAuthorName(authorName);
                        book.setIconUrlSmall(iconUrlSmall);
                        book.setLastChapterId(lastChapterId);
                        book.setUpdateTime(date.getTime());
                        book.setLastChapterName(lastChapterName);

                        book.setAuthorId(authorId);
                        book.setIntroduce(introduce);
                        book.setFollowStatus(followStatus);
                        book.setNotifyNum(0);
                        book.setFinished(finished);
                        book.setBookStatus(bookStatus);

                        BookDao.addBook(book);

                        int bookmarkChapter = JsonUtil.getInt(jsonbook, "chapterId");
                        int position = JsonUtil.getInt(jsonbook, "position");

                        BookmarkService.updateBookmark(bookId, bookmarkChapter, position);

                        addedFlag = true;
                    } else {
                        // Only a change of the last chapter id triggers an update, and other
                        // differing fields such as the name or finished are not applied here. The
                        // book's stored content and its chapter cache entry are deleted; for
                        // bookId 12 the cache key is "/book/12/chapter".
                        if (book.getLastChapterId() != lastChapterId) {
                            updateBook(bookId, lastChapterId, lastChapterName, time);

                            // updateBook writes the copy it loads from the store, and these
                            // setters keep the list entry in step with it.
                            book.setLastChapterId(lastChapterId);
                            book.setLastChapterName(lastChapterName);
                            book.setUpdateTime(time);

                            BookContentService.delBookContent(bookId);
                            StringHelper.deleteCache("/book/" + bookId +"/chapter");

                            updateFlag = true;
                        }
                    }
                }

                boolean deletedFlag = false;

                // Walks the list as it was passed in, so books inserted above are not visited.
                // Each listed book whose id is absent from the array is deleted along with its
                // content, bookmark, chapter and visitor data.
                for (Book book : bookList) {
                    if (!hasBook(book, jsonarray)) {
                        int delBookId = book.getBookId();

                        BookService.delBook(delBookId);
                        BookContentService.delBookContent(delBookId);

                        deletedFlag = true;
                    }
                }

                // The list is cleared and refilled in place, so a caller holding the same list
                // sees the new shelf in the order listBookShelf returns. When nothing changed, the
                // list is left as it was.
                if (deletedFlag || addedFlag || updateFlag) {
                    bookList.clear();

                    List<Book> tempList = listBookShelf();

                    bookList.addAll(tempList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bookList;
    }

    /**
     *
     * @param book
     * @param jsonArray
     * @return
     */
    private static boolean hasBook(Book book, JSONArray jsonArray) {
        boolean flag = false;

        if (book == null || jsonArray == null) return flag;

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
     * 获取本地书架图书
     * @return
     */
    public static List<Book> listBookShelf() {
        return BookDao.listBookShelf();
    }

    /**
     *
     * @return
     */
    public static List<Book> listBookShelfOrderByPosition() {
        return BookDao.listBookShelfOrderByPosition();
    }

    /**
     *
     * @return
     */
    public static List<Integer> listBookShelfIds() {
        List<Integer> list = new ArrayList<Integer>();

        List<Book> bookShelf = BookDao.listBookShelf();

        for (Book book : bookShelf) {
            list.add(book.getBookId());
        }

        return list;
    }

    /**
     * Returns an empty string for an empty shelf. Otherwise it returns the ids sorted in
     * Arrays.toString form; for example, ids 9, 3 and 5 give "[3, 5, 9]". Because of the sort, two
     * shelves with the same ids yield the same string whatever their order.
     */
    public static String getBookShelfIdsStr() {
        List<Book> books = BookService.listBookShelf();

        int size = books.size();

        if (size == 0) {
            return "";
        }

        int[] a = new int[size];

        for (int i = 0; i< size; i++) {
            a[i] = books.get(i).getBookId();
        }

        Arrays.sort(a);

        return Arrays.toString(a);
    }

    /**
     *
     * @return
     */
    public static Book getBook(int bookId) {
        return BookDao.getBook(bookId);
    }

    /**
     *
     * @param jsonBook
     */
    public static void addBookToShelf(JSONObject jsonBook) {
        Book book = getBook(jsonBook);

        if (book == null) return;

        LogUtil.logd(TAG, "addBookToShelf...book=" + book.getBookName() + ",UpdateTime=" + book.getUpdateTime());

        BookDao.addBook(book);
    }

    /**
     * @param book
     */
    public static void addBookToShelf(Book book) {
        if (book == null) return;

        LogUtil.logd(TAG, "addBookToShelf...book=" + book.getBookName());

        BookDao.addBook(book);
    }

    /**
     * 更新书架
     * @param jsonBook
     */
    public static void updateBookToShelf(JSONObject jsonBook) {
        Book book = getBook(jsonBook);

        if (book == null) return;

        LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getBookName());

        BookDao.updateBook(book);
    }

    /**
     * Requires a non-null book, because its name is read for the log before the write.
     */
    public static void updateBookToShelf(Book book) {
        LogUtil.logd(TAG, "updateBookToShelf...book=" + book.getBookName());

        BookDao.updateBook(book);
    }

    /**
     * Looks up the id in the store to choose between insert and update. jsonBook must yield a
     * book, because the result of getBook is used without a null check.
     */
    public static void addOrUpdateBook(JSONObject jsonBook) {
        System.out.println("---->addOrUpdateBook...");

        Book book = getBook(jsonBook);

        if (BookService.getBook(book.getBookId()) == null) {
            BookDao.addBook(book);
        } else {
            BookDao.updateBook(book);
        }
    }

    public static void addOrUpdateBook(Book book) {
        if (BookService.getBook(book.getBookId()) == null) {
            BookDao.addBook(book);
        } else {
            BookDao.updateBook(book);
        }
    }

    /**
     *
     * @param bookId
     */
    public static void addBookNotify(int bookId, int bookType) {
        addBookNotify(bookId, bookType, 1);
    }

    /**
     *
     * @param bookId
     * @param adddNum
     */
    public static void addBookNotify(int bookId, int bookType, int adddNum) {
        Book book = BookDao.getBook(bookId);

        if (book != null) {
            BookDao.updateBookNotifyNum(bookId, book.getNotifyNum() + adddNum);
        }
    }

    /**
     *
     * @param bookId
     * @param chapterId
     * @param chapterName
     * @param updateTime
     */
    public static void updateBook(int bookId, int chapterId, String chapterName, long updateTime) {
        Book book = getBook(bookId);

        if (book == null) return;

        book.setLastChapterId(chapterId);
        book.setLastChapterName(chapterName);

        if (updateTime != 0) {
            book.setUpdateTime(updateTime);
        }

        BookDao.updateBook(book);
    }

    /**
     * Writes only when a book with that id already exists, so it never inserts. The passed object
     * is stored as given, not merged with the stored row.
     */
    public static void updateBook(Book book) {
        if (book == null) return;

        Book book0 = BookService.getBook(book.getBookId());

        if (book0 == null) return;

        BookDao.updateBook(book);
    }

    /**
     *
     * @param jsonBook
     * @return
     */
    public static synchronized Book getBook(JSONObject jsonBook) {
        Book book = null;

        if (jsonBook == null) return book;

        Book newBook = new Book();

        try {
            int bookId = jsonBook.optInt("bookId");
            String bookName = jsonBook.optString("name");
            String authorName = jsonBook.optString("author");
            String iconUrlSmall = jsonBook.optString("iconUrlSmall");
            int lastChapterId = jsonBook.optInt("lastChapterId");
            String lastChapterName = jsonBook.optString("lastChapterName");
            String introduce = jsonBook.optString("introduce");
            long time = jsonBook.optLong("updateTime");
            Date date = new Date(time);
            int bookStatus = jsonBook.optInt("bookStatus");
            int authorId = jsonBook.optInt("authorId");
            int finished = JsonUtil.getInt(jsonBook, "finished");
            String sort = jsonBook.optString("sort");

            newBook.setAuthorId(authorId);
            newBook.setAuthorName(authorName);
            newBook.setBookId(bookId);
            newBook.setBookName(bookName);
            newBook.setIconUrlSmall(iconUrlSmall);
            newBook.setIntroduce(introduce);
            newBook.setLastChapterId(lastChapterId);
            newBook.setLastChapterName(lastChapterName);
            newBook.setNotifyNum(0);
            newBook.setUpdateTime(date.getTime());
            newBook.setBookStatus(bookStatus);
            newBook.setFinished(finished);
            newBook.setSort(sort);

            // only a fully built book is returned
            book = newBook;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return book;
    }

    /**
     *
     * @param comic
     * @return
     */
    public static Book getBook(Comic comic) {
        Book book = new Book();

        if (comic == null) return book;

        book.setAuthorId(comic.getAuthorId());
        book.setAuthorName(comic.getAuthorName());
        book.setBookId(comic.getComicId());
        book.setBookName(comic.getComicName());
        book.setIconUrlSmall(comic.getIconUrlSmall());
        book.setIntroduce(comic.getIntroduce());
        book.setLastChapterId(comic.getLastChapterId());
        book.setLastChapterName(comic.getLastChapterName());
        book.setNotifyNum(comic.getNotifyNum());
        book.setUpdateTime(comic.getUpdateTime());
        book.setBookStatus(comic.getBookStatus());
        book.setFinished(comic.getFinished());
        book.setBookType(EnumBookType.COMIC.getValue());

        return book;
    }

    /**
     *
     * @param bookId
     */
    public static void delBook(int bookId) {
        BookDao.delBook(bookId);

        BookContentService.delBookContent(bookId);
        BookmarkService.delBookmark(bookId);
        ChapterService.delBook(bookId);
        ChapterVisitorService.delBook(bookId);
    }

    /**
     *
     * @param clearBookmakFlag
     */
    public static void delBookAll(boolean clearBookmakFlag) {
        BookDao.delBookAll();
        BookContentService.delBookContentAll();
        ChapterService.delBookAllAsync();

        if (!clearBookmakFlag) {
            BookmarkService.delBookmarkAll();
            BookmarkService.delHookedBookmarkAll();
        }

        ChapterVisitorService.delAll();
    }

    /**
     * Removes only books and their content, so bookmarks, chapters and visitor records stay.
     * updateBookShelf calls this before it rebuilds the shelf.
     */
    public static void delBookAllWithoutLogout() {
        BookDao.delBookAll();
        BookContentService.delBookContentAll();
    }

    /**
     * 清空更新
     * @param bookId
     */
    public static void clearBookNotifyNum(int bookId) {
        BookDao.updateBookNotifyNum(bookId, 0);
    }

    /**
     *
     * @param bookId
     * @param status
     */
    public static void updateBookNotify(int bookId, EnumFollowStatus status) {
        BookDao.updateBookFollowStatus(bookId, status);
    }

    /**
     *
     * @param bookId
     * @param position
     */
    public static void updateBookPositionInShelf(int bookId, long position) {
        BookDao.updateBookPositionInShelf(bookId, position);
    }

    /**
     *
     * @param bookId
     */
    public static void delBookStatus(int bookId) {
        BookDao.updateBookStatus(bookId, -1);
    }
}

package com.solviro.reader.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solviro.reader.AppCase;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.LocalBookService;
import com.solviro.reader.model.service.LocalBookmarkService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The DAOs' queries on the real DatabaseHelper schema, through the services the screens call:
 *  every column kept, the orderings, limits and upsert keys. */
public class BookDaoTest extends AppCase {

    private static Book book(int id, long position, long updateTime) {
        Book b = new Book();
        b.setBookId(id);
        b.setBookName("书" + id);
        b.setAuthorId(id + 1);
        b.setAuthorName("作者" + id);
        b.setIconUrlSmall("/c/" + id + ".jpg");
        b.setUpdateTime(updateTime);
        b.setLastChapterId(id * 10);
        b.setLastChapterName("第" + id + "章");
        b.setIntroduce("简介" + id);
        b.setFollowStatus(2);
        b.setNotifyNum(3);
        b.setBookStatus(4);
        b.setFinished(1);
        b.setPositionInShelf(position);
        return b;
    }

    private static String row(Book b) {
        return Arrays.asList(b.getBookId(), b.getBookName(), b.getAuthorId(), b.getAuthorName(), b.getIconUrlSmall(), b.getUpdateTime(),
                b.getLastChapterId(), b.getLastChapterName(), b.getIntroduce(), b.getFollowStatus(), b.getNotifyNum(), b.getBookStatus(),
                b.getFinished(), b.getPositionInShelf(), b.getBookType()).toString();
    }

    private static List<Integer> ids(List<Book> books, int from, int to) {
        List<Integer> ids = new ArrayList<>();
        for (Book b : books) {
            if (b.getBookId() >= from && b.getBookId() < to) {
                ids.add(b.getBookId());
            }
        }
        return ids;
    }

    /** A shelf row keeps every column; a position of 0 is stored as the update time; the shelf
     *  lists the largest position first; an update rewrites the book but keeps its follow status,
     *  update count and position, which have their own updates. */
    @Test
    public void shelfRowsKeepEveryColumnAndSortByPosition() {
        Book a = book(701, 0, 5000);
        BookService.addBookToShelf(a);
        BookService.addBookToShelf(book(702, 9000, 1));
        BookService.addBookToShelf(book(703, 100, 1));

        a.setPositionInShelf(5000);
        assertEquals(row(a), row(BookService.getBook(701)));
        assertEquals(Arrays.asList(702, 701, 703), ids(BookService.listBookShelf(), 701, 704));

        Book changed = book(701, 1, 6000);
        changed.setBookName("新名");
        changed.setFollowStatus(0);
        changed.setNotifyNum(0);
        BookService.updateBook(changed);
        Book stored = BookService.getBook(701);
        assertEquals(Arrays.asList("新名", 6000L, 2, 3, 5000L), Arrays.asList(stored.getBookName(), stored.getUpdateTime(),
                stored.getFollowStatus(), stored.getNotifyNum(), stored.getPositionInShelf()));
        BookService.updateBookPositionInShelf(703, 99999);
        assertEquals(Arrays.asList(703, 702, 701), ids(BookService.listBookShelfOrderByPosition(), 701, 704));
    }

    /** History rows are keyed by book and type together, stamped when read, listed newest first
     *  and at most 50; reading a book again updates its row and brings it to the top. */
    @Test
    public void historyKeyedByBookAndTypeNewestFirst() throws Exception {
        for (int i = 0; i < 52; i++) {
            BookHistoryService.addOrUpdateHistory(book(800 + i, 0, 1));
            Thread.sleep(2);
        }
        Book comic = book(800, 0, 1);
        comic.setBookType(1);
        comic.setBookName("漫画800");
        BookHistoryService.addOrUpdateHistory(comic);
        Thread.sleep(2);
        Book again = book(800, 0, 2);
        again.setBookName("再读");
        BookHistoryService.addOrUpdateHistory(again);

        List<Book> history = BookHistoryService.listBookHistory();
        assertEquals(50, history.size());
        assertEquals(Arrays.asList(800, 800, 851, 850), ids(history.subList(0, 4), 0, 10000));
        assertEquals(Arrays.asList("再读", 0, "漫画800", 1), Arrays.asList(history.get(0).getBookName(), history.get(0).getBookType(),
                history.get(1).getBookName(), history.get(1).getBookType()));
        assertTrue(history.get(0).getReadIime() > history.get(1).getReadIime());
        assertEquals(row(again), row(BookHistoryService.getBook(800, 0)));
        assertEquals(Arrays.asList(800, 800), ids(history, 800, 801));

        BookHistoryService.delHistory(800, 1);
        assertNull(BookHistoryService.getBook(800, 1));
        assertEquals("再读", BookHistoryService.getBook(800, 0).getBookName());
    }

    /** One bookmark per book and one local bookmark per file path, each rewritten in place; hooked
     *  bookmarks are one per chapter and the book's latest is the one written last; a comic's
     *  latest mark is what the comic shelf row starts from. */
    @Test
    public void bookmarksOnePerKey() throws Exception {
        BookmarkService.updateBookmark(901, 9011, 10);
        BookmarkService.updateBookmark(901, 9012, -5);
        BookmarkService.updateBookmark(901, 0, 70);
        assertEquals(Arrays.asList(9012, 0), Arrays.asList(BookmarkService.getBookmark(901).getChapterId(),
                BookmarkService.getBookmark(901).getPosition()));
        int rows = 0;
        for (com.solviro.reader.model.domain.Bookmark m : BookmarkService.listBookmark()) {
            rows += m.getBookId() == 901 ? 1 : 0;
        }
        assertEquals(1, rows);

        BookmarkService.updateHookedBookmark(902, 9021, 5, 1);
        Thread.sleep(2);
        BookmarkService.updateHookedBookmark(902, 9022, 6, 2);
        Thread.sleep(2);
        BookmarkService.updateHookedBookmark(902, 9021, 7, 3);
        assertEquals(Arrays.asList(7, 3), Arrays.asList(BookmarkService.getHookedBookmark(9021).getPosition(),
                BookmarkService.getHookedBookmark(9021).getProgress()));
        assertEquals(3, BookmarkService.lastHookedBookmark(902).getProgress());

        LocalBookmarkService.updateBookmark("/sdcard/甲.txt", 2, 300);
        LocalBookmarkService.updateBookmark("/sdcard/甲.txt", 3, 400);
        assertEquals(Arrays.asList(3, 400), Arrays.asList(LocalBookmarkService.getBookmark("/sdcard/甲.txt").getChapterId(),
                LocalBookmarkService.getBookmark("/sdcard/甲.txt").getPosition()));

        ComicMarkService.updateBookmark(903, 9031, 1);
        ComicMarkService.updateBookmark(903, 9033, 2);
        assertEquals(9033, ComicMarkService.lastReadComicMark(903).getChapterId());
        Comic comic = new Comic();
        comic.setComicId(903);
        comic.setComicName("漫画");
        comic.setIconUrlHori("/h.jpg");
        comic.setUpdateTime(7000);
        comic.setLastReadChapterId(9030);
        ComicService.addBookToShelf(comic);
        Comic stored = ComicService.getComic(903);
        assertEquals(Arrays.asList("漫画", "/h.jpg", 7000L, 9033), Arrays.asList(stored.getComicName(), stored.getIconUrlHori(),
                stored.getPositionInShelf(), stored.getLastReadChapterId()));
    }

    /** A local book keeps its path, name, size and date; one added without a position goes to
     *  the top of the local shelf. */
    @Test
    public void localBooksByPath() {
        LocalBook old = new LocalBook();
        old.setPath("/sdcard/旧.txt");
        old.setName("旧");
        old.setPositionInShelf(1);
        LocalBookService.addBookToShelf(old);
        LocalBook book = new LocalBook();
        book.setPath("/sdcard/新.txt");
        book.setName("新");
        book.setSize(2048);
        book.setDate(1700000000L);
        LocalBookService.addBookToShelf(book);

        LocalBook stored = LocalBookService.getBook("/sdcard/新.txt");
        assertEquals(Arrays.asList("/sdcard/新.txt", "新", 2048L, 1700000000L), Arrays.asList(stored.getPath(), stored.getName(),
                stored.getSize(), stored.getDate()));
        assertTrue(stored.getPositionInShelf() > 1);
        assertEquals("/sdcard/新.txt", LocalBookService.listBookShelf().get(0).getPath());
        assertNull(LocalBookService.getBook("/sdcard/无.txt"));
    }
}

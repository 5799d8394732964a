package com.solviro.reader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.MD5;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.StandInServer;

/** One pass of the shelf check, run as HomeActivity runs it (bound, then startCheck): what the
 *  server's shelf removes locally, and what a refused check wipes or keeps. */
public class ShelfSyncRemovalTest extends AppCase {

    private final ReaderApplication app = ReaderApplication.getInstance();
    private ShelfCheckService.CheckBinder binder;

    private void shelve(int bookId) throws Exception {
        BookService.addBookToShelf(new JSONObject("{\"bookId\":" + bookId + ",\"name\":\"书" + bookId + "\",\"updateTime\":1650000000000}"));
        BookmarkService.updateBookmark(bookId, bookId * 10 + 1, 40);
        BookContentService.updateChapterList("[{\"id\":" + bookId * 10 + ",\"name\":\"正文\",\"free\":true,\"volume\":true,"
                + "\"price\":0,\"extName\":\"\"},{\"id\":" + (bookId * 10 + 1) + ",\"name\":\"第一章\",\"free\":true,"
                + "\"volume\":false,\"price\":0,\"extName\":\"\"}]", bookId);
        ChapterDao.saveContent("正文", ChapterService.getChapterPath(app.getBasePath(), bookId, bookId * 10 + 1));
    }

    @Before
    public void logIn() throws Exception {
        logIn("ud=9;", "{\"userId\":9,\"name\":\"读者\"}");
    }

    /** Starts the check and waits for its pass to end in the sleep before the next. */
    private void runOnePass() throws Exception {
        ShelfCheckService service = Robolectric.buildService(ShelfCheckService.class).create().get();
        binder = (ShelfCheckService.CheckBinder) service.onBind(new Intent(app, ShelfCheckService.class));
        binder.startCheck();
        assertTrue(settle(() -> ShelfCheckService.checkThread.getState() == Thread.State.TIMED_WAITING));
    }

    @After
    public void stopCheck() throws Exception {
        if (binder != null) {
            binder.stopCheck();
            assertTrue(settle(() -> !ShelfCheckService.checkThread.isAlive()));
        }
    }

    private List<Integer> shelfBroadcasts() {
        List<Integer> types = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("local_notify".equals(i.getAction()) && i.hasExtra("bookId")) {
                types.add(i.getIntExtra("type", 0) * 100 + i.getIntExtra("bookId", 0));
            }
        }
        return types;
    }

    /** The check sends the local shelf's MD5 and the last saved time; a local book missing from the
     *  server's shelf loses its record, catalogue, bookmark and cached chapters; the books new to
     *  the shelf or named as updated are each checked (the queue walked from its end) with their
     *  catalogue's MD5, count and time (0 for a book not stored yet); the server's time is saved
     *  once every book was checked. */
    @Test
    public void serverShelfDropsMissingBooksWithTheirData() throws Exception {
        shelve(5);
        shelve(7);
        ConfigService.saveValue("config_shelf_check_time", 1600000000000L);
        serve("apk1.solviro.com/2/ios/shelf/check", "{\"result\":true,\"shelfList\":[7,8],\"newBookList\":[7],\"millis\":1700000000000}");
        serve("apk1.solviro.com/2/ios/book/check/7", "{\"result\":true,\"consistent\":true,\"book\":{\"bookId\":7,\"name\":\"书7\"}}");
        serve("apk1.solviro.com/2/ios/book/check/8", "{\"result\":true,\"consistent\":false,\"book\":{\"bookId\":8,\"name\":\"新书\"},"
                + "\"list\":[{\"id\":80,\"name\":\"正文\",\"list\":[{\"id\":81,\"name\":\"第一章\",\"free\":true,\"extName\":\"\",\"type\":0}]}]}");

        runOnePass();

        assertEquals(1700000000000L, ConfigService.getLongValue("config_shelf_check_time"));
        assertNull(BookService.getBook(5));
        assertNull(BookContentService.getBookContent(5));
        assertNull(BookmarkService.getBookmark(5));
        assertFalse(ChapterService.hasChapter(5, 51));
        assertNotNull(BookmarkService.getBookmark(7));
        assertTrue(ChapterService.hasChapter(7, 71));
        assertEquals("新书", BookService.getBook(8).getBookName());

        List<Object> urls = new ArrayList<>();
        for (Map<String, Object> r : StandInServer.requests()) {
            urls.add(r.get("url"));
        }
        String api = "https://apk1.solviro.com/2/ios/";
        assertEquals(Arrays.asList(api + "shelf/check?md5=" + MD5.MD5("[5, 7]") + "&time=1600000000000",
                api + "book/check/7?md5=" + MD5.MD5("[{\"70\":[71]}]") + "&chapterCount=2&time=1650000000000",
                api + "book/check/8?md5=" + MD5.MD5("") + "&chapterCount=0&time=0"), urls);
        assertEquals(Arrays.asList(507, 508, 600), shelfBroadcasts());
    }

    /** A refused check empties the shelf (bookmarks kept) and shows it empty; "ac-62" also logs the
     *  user out. */
    @Test
    public void refusedCheckEmptiesShelfAndLogsOut() throws Exception {
        shelve(6);
        serve("apk1.solviro.com/2/ios/shelf/check", "{\"result\":false,\"code\":\"ac-62\",\"message\":\"未登录\"}");

        runOnePass();

        assertFalse(app.userIsLogin());
        assertNull(BookService.getBook(6));
        assertNull(BookContentService.getBookContent(6));
        assertNotNull(BookmarkService.getBookmark(6));
        assertTrue(shelfBroadcasts().contains(400));
    }

    /** A check refused for another reason, as a server error, keeps the shelf and its chapters. */
    @Test
    public void serverErrorKeepsShelf() throws Exception {
        shelve(6);
        serve("apk1.solviro.com/2/ios/shelf/check", "{\"result\":false,\"code\":\"500\"}");

        runOnePass();

        assertTrue(app.userIsLogin());
        assertNotNull(BookService.getBook(6));
        assertTrue(ChapterService.hasChapter(6, 61));
        assertFalse(shelfBroadcasts().contains(400));
    }
}

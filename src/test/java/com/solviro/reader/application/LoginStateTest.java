package com.solviro.reader.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solviro.reader.AppCase;
import com.solviro.reader.model.dao.ChapterDao;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Login and logout state in ReaderApplication: what login keeps for the next start, what logout
 *  takes away, and what each tells the shelf and the shelf check. */
public class LoginStateTest extends AppCase {

    private final ReaderApplication app = ReaderApplication.getInstance();

    /** The "type" extras of the broadcasts sent on action. */
    private List<Integer> broadcasts(String action) {
        List<Integer> types = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                types.add(i.getIntExtra("type", -1));
            }
        }
        return types;
    }

    private void cacheChapter(int bookId) throws Exception {
        ChapterDao.saveContent("正文", ChapterService.getChapterPath(app.getBasePath(), bookId, 1));
    }

    private void shelveWithBookmark(int bookId) throws Exception {
        BookService.addBookToShelf(new JSONObject("{\"bookId\":" + bookId + ",\"name\":\"书" + bookId + "\"}"));
        BookmarkService.updateBookmark(bookId, 1, 30);
        cacheChapter(bookId);
    }

    /** Login keeps the in-memory cookie and the account under the keys the next start reads,
     *  drops the chapters cached before it and has an account's shelf reloaded from the server;
     *  logout clears the account and cookie, stops the shelf check, and drops the shelf with its
     *  bookmarks and cached chapters. */
    @Test
    public void loginKeepsTheAccountAndLogoutClearsIt() throws Exception {
        cacheChapter(301);
        app.setCookiesStr("ud=9;");
        app.login(new JSONObject("{\"result\":true,\"userId\":9,\"name\":\"读者\",\"icon\":\"/u/9.jpg\",\"from\":2,\"mobile\":true,\"money\":10}"));

        assertTrue(app.userIsLogin());
        assertEquals(Arrays.asList("ud=9;", "读者", "/u/9.jpg", 9, 2, true), Arrays.asList(ConfigService.getStringValue("cookie"),
                ConfigService.getStringValue("userName"), ConfigService.getStringValue("userIcon"), ConfigService.getIntValue("userId"),
                ConfigService.getIntValue("fromType"), ConfigService.getBooleanValue("phoneNum")));
        assertFalse(ChapterService.hasChapter(301, 1));
        assertEquals(Arrays.asList(1, 9), broadcasts("local_notify"));
        shadowOf(app).clearBroadcastIntents();

        shelveWithBookmark(302);
        ConfigService.saveValue("phone_sign", "签名");
        app.logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.userIsLogin());
        assertEquals("", app.getCookiesStr());
        assertEquals(Arrays.asList("", "", 0, false, ""), Arrays.asList(ConfigService.getStringValue("cookie"),
                ConfigService.getStringValue("userName"), ConfigService.getIntValue("userId"),
                ConfigService.getBooleanValue("phoneNum"), ConfigService.getStringValue("phone_sign")));
        assertEquals(Arrays.asList(8), broadcasts("local_notify"));
        assertEquals(Arrays.asList(2), broadcasts("intent_filter_service_check"));
        assertNull(BookService.getBook(302));
        assertNull(BookmarkService.getBookmark(302));
        assertTrue(settle(() -> !ChapterService.hasChapter(302, 1)));
    }

    /** A visitor's shelf is reloaded from the database; the server's own logout (logout(true))
     *  drops the shelf but keeps the bookmarks. */
    @Test
    public void visitorReloadsFromDatabaseAndServerLogoutKeepsBookmarks() throws Exception {
        app.setVisitor(true);
        app.login(new JSONObject("{\"result\":true,\"userId\":10,\"name\":\"游客\"}"));
        assertEquals(Arrays.asList(2, 9), broadcasts("local_notify"));

        shelveWithBookmark(303);
        app.logout(true);
        assertFalse(app.userIsLogin());
        assertNull(BookService.getBook(303));
        assertNotNull(BookmarkService.getBookmark(303));
    }
}

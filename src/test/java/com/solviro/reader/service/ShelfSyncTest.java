package com.solviro.reader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solviro.reader.AppCase;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShelfSyncTest extends AppCase {

    /** Logged in, the ShelfCheckService that HomeActivity binds drops the book the server's shelf
     *  lacks and stores the new one with the catalogue and bookmark the server sends. */
    @Test
    public void syncTakesShelfAndCatalogueFromServer() throws Exception {
        serve("apk1.solviro.com/2/ios/shelf/check", "{\"result\":true,\"shelfList\":[7],\"millis\":1700000000000}");
        serve("apk1.solviro.com/2/ios/book/check/7", "{\"result\":true,\"consistent\":false,"
                + "\"book\":{\"bookId\":7,\"name\":\"雨夜来客\",\"author\":\"甲\",\"lastChapterName\":\"第二章 天亮\","
                + "\"chapterId\":72,\"position\":30},"
                + "\"list\":[{\"id\":70,\"name\":\"正文\",\"list\":[{\"id\":71,\"name\":\"第一章 雨夜\",\"free\":true},{\"id\":72,\"name\":\"第二章 天亮\"}]}]}");
        ReaderApplication app = ReaderApplication.getInstance();
        logIn("sid=s1", "{\"userId\":9,\"name\":\"读者\"}");
        BookService.addBookToShelf(new JSONObject("{\"bookId\":5,\"name\":\"旧书\"}"));

        Robolectric.buildActivity(HomeActivity.class).setup();

        // the catalogue is stored before the book record
        assertTrue(settle(() -> BookService.getBook(7) != null && BookService.getBook(5) == null));
        assertEquals("第二章 天亮", BookService.getBook(7).getLastChapterName());
        ChapterProto catalogue = ChapterProto.parseFrom(BookContentService.getBookContent(7).getContent());
        assertEquals("正文", catalogue.getVolume(0).getTitle());
        assertEquals("第二章 天亮", catalogue.getVolume(0).getChapter(1).getName());
        // the bookmark keeps the server's position in the chapter
        assertTrue(settle(() -> BookmarkService.getBookmark(7) != null));
        assertEquals(72, BookmarkService.getBookmark(7).getChapterId());
        assertEquals(30, BookmarkService.getBookmark(7).getPosition());
        // logging out stops the check thread, which would otherwise wake in a later test
        app.logout();
        assertTrue(settle(() -> !ShelfCheckService.checkThread.isAlive()));
    }
}

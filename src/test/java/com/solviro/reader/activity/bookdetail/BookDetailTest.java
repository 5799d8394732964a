package com.solviro.reader.activity.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.read.BookFansActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.service.BookService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookDetailTest extends AppCase {

    private static final String BOOK = "{\"bookId\":1001,\"name\":\"青山夜行录\",\"author\":\"林溪\",\"sort\":\"仙侠\","
            + "\"introduce\":\"少年背剑下山。\",\"words\":86000,\"dianjiNum\":12800,\"updateTime\":1764554400000}";

    /** The page shows the book's reply; its buttons add it to the shelf and open the chapter list,
     *  the reader, the fans list and the donate page. */
    @Test
    public void detailShowsTheBookAndOpensItsJobs() throws Exception {
        serve("apk1.solviro.com/2/book/1001", "{\"result\":true,\"book\":" + BOOK
                + ",\"fansList\":[{\"userId\":601,\"name\":\"松间客\",\"fans\":3200,\"rank\":\"书童\"}]}");
        serve("apk1.solviro.com/2/book/follow/1001", "{\"result\":true,\"data\":" + BOOK + "}");
        logIn("{\"userId\":7,\"name\":\"读者\"}");
        final Activity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent().putExtra("bookId", 1001)).setup().get();
        assertTrue(screen(detail), settle(() -> screen(detail).contains("青山夜行录")));
        String screen = screen(detail);
        assertTrue(screen, screen.contains("林溪") && screen.contains("少年背剑下山。") && screen.contains("1.松间客")
                && screen.contains("加入书架") && screen.contains("免费试读"));

        detail.findViewById(R.id.follow_button).performClick();
        assertTrue(screen(detail), settle(() -> screen(detail).contains("已在书架")));
        assertEquals("青山夜行录", BookService.getBook(1001).getBookName());
        assertTrue(last("").get("url").toString().endsWith("/book/follow/1001?add=true"));

        detail.findViewById(R.id.book_chapter_list).performClick();
        assertEquals(1001, next(detail, ChapterListActivity.class).getIntExtra("bookId", 0));
        detail.findViewById(R.id.read_button).performClick();
        assertNotNull(next(detail, ReadActivity.class).getSerializableExtra("book"));
        detail.findViewById(R.id.donate_1).performClick();
        assertEquals(1001, next(detail, MoreActivity.class).getIntExtra("bookId", 0));

        tap(detail, "1.松间客  更多 >");
        final Activity fans = opened(detail, BookFansActivity.class);
        assertTrue(screen(fans), settle(() -> screen(fans).contains("松间客") && screen(fans).contains("3200")));
    }
}

/*
 * Checks the free page of the store in HomeActivity, fed by the xianmian template stub. A timed
 * shelf with an endTime 26 hours ahead must show a countdown that includes seconds. A second shelf
 * shows its book. Tapping a book starts BookDetailActivity for it, and "more" starts
 * BookMoreActivity with the first shelf's list URL.
 */
package com.solviro.reader.activity.home.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FreeBooksTest extends AppCase {

    /** The store's free page shows the free shelf with its countdown; a book and "more" open. */
    @Test
    public void freePageShowsShelfAndOpens() throws Exception {
        // The end time is 26 * 3600 * 1000 ms ahead, so the countdown is positive. In the pattern,
        // sss writes the seconds of the minute padded to three digits.
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:sss").format(new java.util.Date(System.currentTimeMillis() + 26 * 3600 * 1000L));
        serve("apk1.solviro.com/2/xianmian/template", "{\"result\":true,\"data\":[{\"shelfId\":\"free1\",\"shelfName\":\"限时免费\","
                + "\"endTime\":\"" + end + "\",\"list\":[{\"bookId\":31,\"bookName\":\"免费一号\"},{\"bookId\":32,\"bookName\":\"免费二号\"}]},"
                + "{\"shelfId\":\"free2\",\"shelfName\":\"新书免费\",\"layoutId\":1,\"list\":[{\"bookId\":33,\"bookName\":\"免费三号\",\"authorName\":\"丙\"}]}]}");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, "免费");
        assertTrue(screen(home), settle(() -> screen(home).contains("免费三号")));
        assertTrue(screen(home).contains("限时免费") && screen(home).contains("秒"));
        tap(home, "免费二号");
        Intent detail = next(home, BookDetailActivity.class);
        assertEquals(32, detail.getIntExtra("bookId", 0));
        tap(home, "更多");
        Intent more = next(home, BookMoreActivity.class);
        // The list URL names free1, the id of the first shelf.
        assertEquals("/recommend/shelfs?shelfs=free1", more.getStringExtra("bookListUrl"));
    }
}

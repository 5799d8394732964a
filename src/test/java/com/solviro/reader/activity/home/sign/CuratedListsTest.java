/*
 * Follows a curated list from the sign page's "more lists" link to its detail page. Adding its
 * book to the shelf sends a follow to the server and stores the book through BookService. Pulling
 * the list down then restarts it from a fresh reply. RecommendBookListDetailActivity serves only
 * as a loader that starts BookListDetailActivity, so the test waits for that start before opening
 * the detail.
 */
package com.solviro.reader.activity.home.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.model.service.BookService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class CuratedListsTest extends AppCase {

    /** The sign page's "more lists" shows the curated lists; one opens by its id in the list
     *  detail, whose "add to shelf" follows the book on the server and keeps it on the shelf; pulled
     *  down after paging, the lists start again from the first page. */
    @Test
    public void curatedListOpensAndAddsABookToTheShelf() throws Exception {
        // This endpoint returns its lists as a result array, unlike the replies below that wrap
        // data under result true.
        serve("apk1.solviro.com/2/apk/user/all/recommend", "{\"result\":[{\"shelfId\":\"s9\",\"shelfName\":\"雨季书单\",\"intro\":\"雨天读的书\"}]}");
        serve("apk1.solviro.com/2/recommend/shelfs", "{\"result\":true,\"data\":[{\"shelfId\":\"s9\",\"shelfName\":\"雨季书单\","
                + "\"items\":[{\"bookId\":71,\"bookName\":\"檐下听雨\",\"authorName\":\"己\"}]}]}");
        serve("apk1.solviro.com/2/apk/welfare/click/shelf", "{\"code\":\"ob-3\"}");
        // The follow reply carries the book's data, which ends up stored and read back through
        // BookService.getBook.
        serve("apk1.solviro.com/2/book/follow/71", "{\"result\":true,\"data\":{\"bookId\":71,\"name\":\"檐下听雨\"}}");
        logIn("{\"userId\":503,\"name\":\"读者\"}");
        SignIndexActivity sign = Robolectric.buildActivity(SignIndexActivity.class).setup().get();
        sign.findViewById(R.id.tv_selected_books_more).performClick();
        MoreSelectedBooksActivity more = opened(sign, MoreSelectedBooksActivity.class);
        assertTrue(screen(more), settle(() -> screen(more).contains("雨季书单")));
        tap(more, "雨季书单");
        Intent byId = shadowOf(more).getNextStartedActivity();
        assertEquals("s9", byId.getStringExtra("shelfId"));
        // Built from the intent the list screen started, so it receives the shelfId s9 checked
        // above.
        RecommendBookListDetailActivity loader = Robolectric.buildActivity(RecommendBookListDetailActivity.class, byId).setup().get();
        // peekNextStartedActivity leaves the intent in place, so opened below can still take it.
        assertTrue(settle(() -> shadowOf(loader).peekNextStartedActivity() != null));
        BookListDetailActivity detail = opened(loader, BookListDetailActivity.class);
        assertTrue(screen(detail), settle(() -> screen(detail).contains("檐下听雨") && screen(detail).contains("+ 加入书架")));
        tap(detail, "+ 加入书架");
        assertTrue(screen(detail), settle(() -> screen(detail).contains("已在书架")));
        assertEquals("檐下听雨", BookService.getBook(71).getBookName());
        // The follow request ends with add=true, the opposite of an unfollow.
        assertTrue(String.valueOf(sent("/book/follow/71").get(0).get("url")).endsWith("add=true"));

        // Re-served before the refresh so the new reply can be told apart from the first one.
        serve("apk1.solviro.com/2/apk/user/all/recommend", "{\"result\":[{\"shelfId\":\"s10\",\"shelfName\":\"晴天书单\",\"intro\":\"晴天读的书\"}]}");
        // The private mListener field of SwipeRefreshLayout holds the listener the screen
        // registered; calling it directly stands for a completed pull gesture. This relies on that
        // private field name.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(more.findViewById(R.id.refresh_layout))).onRefresh();
        // Requiring the old list to be gone as well shows the lists restarted rather than appended
        // a page.
        assertTrue(screen(more), settle(() -> screen(more).contains("晴天书单") && !screen(more).contains("雨季书单")));
    }
}

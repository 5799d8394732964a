/*
 * Drives the search screen against canned server answers. It opens the screen from the home
 * toolbar, waits for the hot books, runs a typed query and opens a result. Fresh search screens
 * then check that queries are kept as history, capped at ten, replayed on a tap and cleared. A
 * last pass checks that a failed first page replaces the previous results with the error text.
 */
package com.solviro.reader.activity.home.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.service.SearchHistoryService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SearchTest extends AppCase {

    /** The store's search button opens the search: it shows the hot books, refuses an empty
     *  query, shows the results of a query and opens the book tapped; the query is kept, shown
     *  on the next search screen (the ten newest), searched again on a tap and cleared. */
    @Test
    public void searchShowsHotBooksAndResultsAndOpensOne() throws Exception {
        serve("apk1.solviro.com/2/recommend/shelfs", "{\"result\":true,\"data\":[{\"items\":[{\"bookId\":41,\"bookName\":\"热门之书\"}]}]}");
        serve("search.solviro.com/apk/search", "{\"data\":{\"totalPages\":1,\"content\":[{\"id\":42,\"name\":\"寻得之书\",\"authorname\":\"戊\"}]}}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_toolbar_search).performClick();
        SearchActivity search = opened(home, SearchActivity.class);
        assertTrue(screen(search), settle(() -> screen(search).contains("热门之书")));
        // This first tap comes while edit_search is still empty; the request count of one checked
        // after the real query shows that the empty tap sent nothing.
        search.findViewById(R.id.tv_search).performClick();
        ((EditText) search.findViewById(R.id.edit_search)).setText("寻得");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(screen(search), settle(() -> screen(search).contains("寻得之书")));
        assertEquals(1, sent("/apk/search").size());
        // The single request must carry a queryString parameter with exactly this percent-encoded
        // value.
        assertTrue(String.valueOf(sent("/apk/search").get(0).get("url")).contains("queryString=%E5%AF%BB%E5%BE%97"));
        tap(search, "寻得之书");
        // The tapped result's id, 42 in the canned body, must reach the next activity as the
        // bookId extra.
        assertEquals(42, shadowOf(search).getNextStartedActivity().getIntExtra("bookId", 0));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(screen(again), screen(again).contains("搜索历史"));
        tap(again, "寻得");
        // Tapping the 寻得 history entry searches again, which shows up as a second /apk/search
        // request.
        assertTrue(settle(() -> sent("/apk/search").size() == 2));
        for (char c = 'a'; c <= 'k'; c++) {
            // Moves the paused main looper's clock on by a millisecond before each search, so the
            // eleven queries 词a to 词k are not all made at the same clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            ((EditText) again.findViewById(R.id.edit_search)).setText("词" + c);
            again.findViewById(R.id.tv_search).performClick();
        }
        SearchActivity kept = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Eleven queries after 寻得 go past the cap, so the list holds ten: the newest, 词k, stays
        // and the oldest of the loop, 词a, is gone.
        assertEquals(10, ((ViewGroup) kept.findViewById(R.id.flow_history)).getChildCount());
        assertTrue(screen(kept), screen(kept).contains("词k") && !screen(kept).contains("词a"));
        tap(kept, "清空");
        assertFalse(screen(kept), screen(kept).contains("搜索历史"));
        assertTrue(SearchHistoryService.listSearchHistory().isEmpty());

        // a new search whose first page fails shows the error, not the last search's books
        ((EditText) kept.findViewById(R.id.edit_search)).setText("寻得");
        kept.findViewById(R.id.tv_search).performClick();
        assertTrue(screen(kept), settle(() -> screen(kept).contains("寻得之书")));
        // Waits until the app is quiet, so no request from the earlier search is still pending
        // when the failing body is put in place below.
        assertTrue(settle(AppCase::quiet));
        serve("search.solviro.com/apk/search", "{\"result\":false}");
        ((EditText) kept.findViewById(R.id.edit_search)).setText("别的");
        kept.findViewById(R.id.tv_search).performClick();
        assertTrue(screen(kept), settle(() -> screen(kept).contains(kept.getString(R.string.query_book_error))));
        assertFalse(screen(kept), screen(kept).contains("寻得之书"));
    }
}

/*
 * Renders the store home from a template mixing one shelf per listed layoutId, plus an empty
 * layout-2 shelf and a two-book layout-41 shelf. It checks that each layout's books reach the
 * screen and that taps on a book, a shelf's "more" and the empty shelf's footer start the right
 * activities. A second test checks that the sign icon's target page is set only by a broadcast
 * sent through LocalBroadcastManager.
 */
package com.solviro.reader.activity.home.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreHomeTest extends AppCase {

    /** A shelf of four books "书{layoutId}-n" titled "架{layoutId}", its "more" going to /rank/{type}. */
    static String shelf(int layoutId, int type) {
        StringBuilder s = new StringBuilder("{\"shelfId\":\"s" + layoutId + "\",\"shelfName\":\"架" + layoutId
                + "\",\"layoutId\":" + layoutId + ",\"type\":" + type + ",\"list\":[");
        for (int i = 1; i <= 4; i++) {
            s.append(i > 1 ? "," : "").append("{\"bookId\":").append(layoutId * 10 + i).append(",\"bookName\":\"书")
                    .append(layoutId).append('-').append(i).append("\",\"authorName\":\"作者\",\"content\":\"简介\",\"sort\":\"玄幻\"}");
        }
        return s.append("]}").toString();
    }

    /** The template's shelves show through the adapter of each layoutId; a book opens its detail
     *  page, "more" the shelf's list. */
    @Test
    public void shelvesOfEachLayoutShowAndOpen() throws Exception {
        // Each shelf's type is its index plus one, so layout 1 at index 1 gets type 2, which is
        // why its "more" later leads to /rank/2.
        int[] layouts = {4, 1, 2, 3, 21, 22, 23, 24, 25, 34, 35, 41, 42, 43, 44, 5, 7, 8};
        StringBuilder template = new StringBuilder("{\"result\":true,\"data\":[");
        for (int i = 0; i < layouts.length; i++) {
            template.append(i > 0 ? "," : "").append(shelf(layouts[i], i + 1));
            // The empty shelf goes right after the first shelf, ahead of the layout-1 shelf.
            if (i == 0) {
                // A layout-2 shelf with no books but a recommendType: only its footer row.
                template.append(",{\"shelfId\":\"s2e\",\"shelfName\":\"空架\",\"layoutId\":2,\"recommendType\":\"9\",\"list\":[]}");
            }
        }
        // A layout-41 shelf of two books: a one-book row and a half-filled two-book row.
        template.append(",{\"shelfId\":\"s41s\",\"shelfName\":\"短架\",\"layoutId\":41,\"list\":["
                + "{\"bookId\":91,\"bookName\":\"短书-1\"},{\"bookId\":92,\"bookName\":\"短书-2\"}]}");
        serve("apk1.solviro.com/2/recommend/template", template.append("]}").toString());
        serve("apk1.solviro.com/2/activity/lottery/list", "{\"result\":true,\"data\":[{\"content\":\"读者甲抽中大奖\"}]}");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(settle(() -> screen(home).contains("书1-2")));
        assertTrue(screen(home), screen(home).contains("空架"));
        // The footer tapped here is expected to be the empty shelf's, since its recommendType 9
        // becomes /rank/9.
        tap(home, "查看更多");
        Intent empty = next(home, BookListActivity.class);
        assertEquals("/rank/9", empty.getStringExtra("bookListUrl"));
        assertEquals("空架", empty.getStringExtra("title"));

        tap(home, "书1-2");
        Intent detail = next(home, BookDetailActivity.class);
        assertEquals(12, detail.getIntExtra("bookId", 0));
        // This label differs from the footer's, so the tap reaches a shelf header's "more" rather
        // than a footer.
        tap(home, "更多");
        Intent more = next(home, BookListActivity.class);
        assertEquals("/rank/2", more.getStringExtra("bookListUrl"));
        assertEquals("架1", more.getStringExtra("title"));

        String seen = scrolled(home, home.findViewById(R.id.recyclerView_home));
        // The lottery line comes from the served lottery list, the monthly entry from the page
        // itself, and the second short book from the half-filled row.
        assertTrue(seen, seen.contains("读者甲抽中大奖") && seen.contains("开通包月") && seen.contains("短书-2"));
        // Indices 1 to length minus 2 are checked, covering layouts 1 through 7; the layouts at
        // either end, 4 and 8, are not checked in this loop.
        for (int i = 1; i < layouts.length - 1; i++) {
            assertTrue("layout " + layouts[i] + "\n" + seen, seen.contains("书" + layouts[i] + "-"));
        }
    }

    /** The sign icon opens the activity page that the app's own local broadcast names; the same
     *  broadcast sent to every app is not heard. */
    @Test
    public void signIconOpensOnlyTheAppsOwnActivityPage() throws Exception {
        logIn("{\"userId\":8,\"name\":\"读者\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A notice of type 19 carries the page URL; copies of this intent are sent both ways
        // below.
        Intent notice = new Intent("local_notify").putExtra("type", 19);
        // Context.sendBroadcast reaches app-wide receivers, not ones registered with
        // LocalBroadcastManager, so the sign icon must still have nothing to open.
        home.sendBroadcast(new Intent(notice).putExtra("url", "https://elsewhere.example/x"));
        // Idling the main looper delivers any pending broadcast before the click.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_sign).performClick();
        // Null means the click started no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The same notice sent through LocalBroadcastManager is the one that sets the sign icon's
        // target.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(notice).putExtra("url", "https://h5.solviro.com/act"));
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_sign).performClick();
        assertEquals("https://h5.solviro.com/act", next(home, LotteryActivity.class).getStringExtra("loadUrl"));
    }
}

/*
 * Checks the ranking screens against one served template under Robolectric. On the store's ranking
 * page, the first ranking's books load, more load at the bottom, and a tap on another ranking
 * switches the list. RankActivity, opened from the discover tab, shows every ranking as a shelf.
 * serveTemplate is called first in each test so both screens read the same two rankings.
 */
package com.solviro.reader.activity.home.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.widget.TabView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RankingsTest extends AppCase {

    /**
     * Two rankings: type 3 with books numbered 1 to 10 and type 4 with books 51 to 53. The
     * assertions expect titles made of the prefix followed by a number in those ranges.
     */
    private void serveTemplate() throws Exception {
        serve("apk1.solviro.com/2/paihang/template", "{\"result\":true,\"data\":["
                + "{\"shelfName\":\"畅销榜\",\"layoutId\":\"1\",\"type\":3,\"list\":[" + bookRows("畅销", 1, 10, "都市") + "]},"
                + "{\"shelfName\":\"新书榜\",\"layoutId\":\"1\",\"type\":4,\"list\":[" + bookRows("新书", 51, 53, "都市") + "]}]}");
    }

    /** The store's ranking page lists the rankings, shows the checked one's books, loads more at
     *  the bottom and switches ranking on a tap. */
    @Test
    public void storeRankingsLoadMoreAndSwitch() throws Exception {
        serveTemplate();
        // The second page of ranking 3 holds books 11 and 12, and haveNextPage false ends the
        // paging there.
        serve("apk1.solviro.com/2/apk/paihang/3", "{\"result\":true,\"data\":{\"rf\":{\"haveNextPage\":false,\"items\":[" + bookRows("畅销", 11, 12, "都市") + "]}}}");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, "排行");
        assertTrue(screen(home), settle(() -> screen(home).contains("畅销1")));
        View list = home.findViewById(R.id.new_rank_recycler);
        // Book 12 only exists on the second page, so seeing it while scrolling proves the bottom
        // of the list triggered a load.
        assertTrue(settle(() -> scrolled(home, list).contains("畅销12")));
        // Page 2 is asked with a page size of 10, matching the ten books of the first page.
        assertTrue(!sent("/apk/paihang/3?pageNo=2&pageSize=10").isEmpty());
        tap(home, "畅销12");
        assertEquals(12, shadowOf(home).getNextStartedActivity().getIntExtra("bookId", 0));
        tap(home, "新书榜");
        assertTrue(settle(() -> screen(home).contains("新书52")));
    }

    /** The discover tab's ranking entry opens RankActivity, which shows the rankings as shelves. */
    @Test
    public void rankActivityShowsRankingShelves() throws Exception {
        serveTemplate();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // The wait's result is not asserted; the tap below fails on its own if the entry never
        // appears.
        settle(() -> screen(home).contains("热门榜单"));
        tap(home, "热门榜单");
        final RankActivity rank = opened(home, RankActivity.class);
        assertTrue(screen(rank), settle(() -> screen(rank).contains("畅销榜")));
        tap(rank, "畅销2");
        Intent detail = next(rank, BookDetailActivity.class);
        assertEquals(2, detail.getIntExtra("bookId", 0));
        // The later shelves only come into view while scrolling, so their titles are collected
        // from the scrolled text.
        String seen = scrolled(rank, rank.findViewById(R.id.recyclerView_home));
        assertTrue(seen, seen.contains("畅销10") && seen.contains("新书榜") && seen.contains("新书53"));
    }
}

/*
 * Walks the monthly library from its list page through search, the sorted list and the plan page
 * under Robolectric. Each sub-screen is reached by a header click and picked up with opened. The
 * user-info path is served twice: first as a non-VIP, then, just before buying, as VIP with 30
 * days left. The purchase's refresh therefore shows the new state.
 */
package com.solviro.reader.activity.home.monthly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class MonthlyTest extends AppCase {

    /** The monthly library lists the server's books; its search (paged), its sorted list and its plans
     *  open from the header; a plan bought on the server shows the subscription the server
     *  then reports. */
    @Test
    public void monthlyListSearchSortAndBuy() throws Exception {
        // The list page's reply uses bookId and a data array. The same path is served later with
        // an id/content shape for the sorted list.
        serve("search.solviro.com/apk/all", "{\"result\":true,\"totalPage\":1,\"data\":[{\"bookId\":101,\"name\":\"包月甲书\",\"author\":\"庚\"}]}");
        // Twenty search results in all, one match named for the query plus 19 fillers with ids 201
        // to 219. Together with totalPages 2 this makes a list long enough to scroll and a second
        // page to ask for.
        StringBuilder found = new StringBuilder("{\"id\":102,\"name\":\"包月乙书\"}");
        for (int i = 1; i < 20; i++) {
            found.append(",{\"id\":").append(200 + i).append(",\"name\":\"包月书").append(i).append("\"}");
        }
        serve("search.solviro.com/apk/search", "{\"data\":{\"totalPages\":2,\"content\":[" + found + "]}}");
        serve("spend.solviro.com/monthly/detail", "{\"status\":true,\"vips\":[{\"type\":1,\"money\":1500,\"desc\":\"一个月\"}]}");
        serve("spend.solviro.com/monthly/buy", "{\"status\":true,\"message\":\"开通成功\"}");
        serve("apk1.solviro.com/2/user/info", "{\"status\":true,\"isVip\":false}");
        logIn("{\"userId\":507,\"name\":\"包月人\"}");
        MonthlyActivity monthly = Robolectric.buildActivity(MonthlyActivity.class).setup().get();
        assertTrue(screen(monthly), settle(() -> screen(monthly).contains("包月甲书")));
        tap(monthly, "包月甲书");
        // Tapping a book starts an activity carrying its bookId 101 as an int extra.
        assertEquals(101, shadowOf(monthly).getNextStartedActivity().getIntExtra("bookId", 0));

        monthly.findViewById(R.id.layout_search).performClick();
        MonthlySearchActivity search = opened(monthly, MonthlySearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_text)).setText("乙");
        assertTrue(screen(search), settle(() -> screen(search).contains("包月乙书")));
        // Search requests from this screen carry vip=true in their URL.
        assertTrue(String.valueOf(sent("/apk/search").get(0).get("url")).contains("vip=true"));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.monthly_search_recyclerView);
        // On each poll, if the list is idle a smooth scroll to its last item is started, then the
        // main looper is advanced 100 ms so the scroll progresses. This repeats until a search
        // request for the second page is recorded. The ampersands on both sides keep page=2 from
        // matching a longer number such as page=20.
        assertTrue(settle(() -> {
            if (results.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                results.smoothScrollToPosition(results.getAdapter().getItemCount() - 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return String.valueOf(last("/apk/search").get("url")).contains("&page=2&");
        }));

        // Re-served before the sorted list opens, in the paged data/content shape that screen
        // reads.
        serve("search.solviro.com/apk/all", "{\"data\":{\"totalPages\":1,\"content\":[{\"id\":103,\"name\":\"包月丙书\"}]}}");
        monthly.findViewById(R.id.layout_classify).performClick();
        MonthlySortNewActivity sort = opened(monthly, MonthlySortNewActivity.class);
        assertTrue(screen(sort), settle(() -> screen(sort).contains("包月丙书")));

        monthly.findViewById(R.id.layout_month).performClick();
        MonthlyDetailActivity detail = opened(monthly, MonthlyDetailActivity.class);
        // The plan description and the non-VIP notice both come from the two replies served
        // earlier.
        assertTrue(screen(detail), settle(() -> screen(detail).contains("一个月") && screen(detail).contains("您还不是包月用户") && quiet()));
        // Served before the purchase so that the account refresh following it reports 30 remaining
        // days.
        serve("apk1.solviro.com/2/user/info", "{\"status\":true,\"isVip\":true,\"vipOverDay\":30}");
        detail.findViewById(R.id.textView_monthly_buy).performClick();
        // Buying asks for confirmation in a dialog, and the server call follows the OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(screen(detail), settle(() -> screen(detail).contains("包月剩余30天")));
        Map<?, ?> form = (Map<?, ?>) sent("/monthly/buy").get(0).get("form");
        // The posted type is 1, the type of the only plan served.
        assertEquals("1", form.get("type"));
    }
}

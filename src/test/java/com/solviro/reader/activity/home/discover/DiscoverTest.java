/*
 * Opens the Discover tab of HomeActivity for a logged-in user, with stubbed recommendation and
 * user info. The slide's book name and the signed-in text must show. Tapping the slide must start
 * an activity for book 91, and each of the five entry layouts must start its own activity. The
 * entries table pairs each view id with the activity class its click must start.
 */
package com.solviro.reader.activity.home.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.free.LimitFreeActivity;
import com.solviro.reader.activity.home.rank.RankActivity;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiscoverTest extends AppCase {

    /** The Discover tab shows the server's advertised books and today's sign-in state; a slide
     *  opens its book and each entry opens its page. */
    @Test
    public void discoverShowsSlidesAndSignStateAndOpensEntries() throws Exception {
        serve("apk1.solviro.com/2/recommend/shelfs", "{\"result\":true,\"data\":[{\"list\":["
                + "{\"bookId\":91,\"bookName\":\"秋夜长谈\",\"imageUrl\":\"http://img.example/1.png\"}]}]}");
        // sign true is what the tab must show as already signed in. userVO is itself a JSON
        // string, here an empty object.
        serve("apk1.solviro.com/2/user/info", "{\"status\":true,\"sign\":true,\"userVO\":\"{}\"}");
        logIn("{\"userId\":506,\"name\":\"发现者\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.guide_view_discover).performClick();
        boolean ok = settle(() -> screen(home).contains("秋夜长谈") && screen(home).contains("已签到"));
        assertTrue(screen(home), ok);
        tap(home, "秋夜长谈");
        assertEquals(91, shadowOf(home).getNextStartedActivity().getIntExtra("bookId", 0));
        Object[][] entries = {{R.id.layout_discover_discount, DiscountActivity.class}, {R.id.layout_discover_sign, SignIndexActivity.class},
                {R.id.layout_discover_rank, RankActivity.class}, {R.id.layout_discover_library, BookLibraryActivity.class},
                {R.id.layout_discover_free, LimitFreeActivity.class}};
        // Each click's started intent is taken right after the click. The checks stay paired, so
        // one entry's launch cannot be credited to another.
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

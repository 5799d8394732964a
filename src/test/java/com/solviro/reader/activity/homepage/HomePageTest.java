/*
 * Opens the user and author home pages for a given userId while reader 5 is logged in, using a
 * shared profile template and canned comment lists. The tests check the profile text and following
 * through /set/concern. They also check that the owner's own page writes the signature and
 * birthday into ConfigService, that the more links open the fans wall and the shelf, and that a
 * failed follow leaves the button able to send again.
 */
package com.solviro.reader.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.bookshelf.BookShelfActivity;
import com.solviro.reader.activity.homepage.wall.FansWallActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class HomePageTest extends AppCase {

    /**
     * Profile template filled by String.format with, in order, isMe, the display name and the
     * signature. fansCount 12 shows as 12人, writeWords shows as 12万, and readingRF's two items
     * feed the shelf.
     */
    private static final String PAGE = "{\"result\":true,\"isMe\":%s,\"fansCount\":12,\"concernCount\":3,\"days\":40,"
            + "\"userVO\":{\"name\":\"%s\",\"iconUrlDefault\":\"/u/1.jpg\"},"
            + "\"personality\":{\"sex\":2,\"signature\":\"%s\",\"birthdayStr\":\"1990-01-02\"},"
            + "\"readingRF\":{\"totalCount\":5,\"items\":[{\"id\":31,\"name\":\"山海旧事\"},{\"id\":32,\"name\":\"夜航船\"}]},"
            + "\"bookFans\":{\"totalCount\":7,\"items\":[{\"bookName\":\"夜航船\",\"rank\":\"铁粉\"}]},"
            + "\"writeBooks\":[{\"id\":41,\"name\":\"北岸灯火\",\"words\":1000,\"enumBookSortType\":{\"desc\":\"都市\"}}],\"writeWords\":\"12万\"}";

    /**
     * Runs before every test, so the pages are always seen by user 5; only the page opened for id
     * 5 is formatted with isMe true.
     */
    @Before
    public void logIn() throws Exception {
        logIn("sid=s5", "{\"userId\":5,\"name\":\"读者五\"}");
    }

    /**
     * Runs the activity through its full lifecycle, with the userId extra that decides which
     * accounts/info and comment paths it asks for.
     */
    private <T extends Activity> T open(Class<T> type, int userId) {
        Intent intent = new Intent(ReaderApplication.getInstance(), type).putExtra("userId", userId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Another reader's page shows their profile, shelf and comments; follow sends /set/concern
     *  and the button shows the server's answer. */
    @Test
    public void userPageShowsProfileAndFollows() throws Exception {
        serve("apk1.solviro.com/2/accounts/info/7", String.format(PAGE, false, "林间客", "读书使人快乐"));
        serve("review.solviro.com/user/comment/7", "{\"result\":true,\"totalCount\":1,\"items\":"
                + "[{\"name\":\"评夜航船\",\"content\":\"写得真好\",\"updateTime\":1500000000000}]}");
        serve("apk1.solviro.com/2/set/concern", "{\"result\":true,\"message\":\"关注成功\",\"isConcore\":true}");
        final UserHomePageActivity page = open(UserHomePageActivity.class, 7);
        // (1) is the comment count from totalCount 1; waiting for it together with the name means
        // both the profile and the comment answers have been shown.
        assertTrue(screen(page), settle(() -> screen(page).contains("(1)") && screen(page).contains("林间客")));
        String screen = screen(page);
        assertTrue(screen, screen.contains("读书使人快乐") && screen.contains("12人") && screen.contains("山海旧事")
                && screen.contains("TA的书架") && screen.contains("关注"));
        // The comment text is expected only after the scroll view is moved down.
        page.findViewById(R.id.sv_layout).scrollTo(0, 2000);
        assertTrue(screen(page), settle(() -> screen(page).contains("写得真好")));

        page.findViewById(R.id.cv_add).performClick();
        assertTrue(screen(page), settle(() -> screen(page).contains("已关注")));
        // The follow must go out with concernId=7 and isConcern=true.
        assertTrue(!sent("/2/set/concern?concernId=7&isConcern=true").isEmpty());
    }

    /** The owner's page stores the profile; its "more" links open the fans wall and the shelf. */
    @Test
    public void ownPageOpensFansWallAndShelf() throws Exception {
        serve("apk1.solviro.com/2/accounts/info/5", String.format(PAGE, true, "读者五", "今天也读书"));
        serve("review.solviro.com/user/comment/5", "{\"result\":true,\"totalCount\":0,\"items\":[]}");
        final UserHomePageActivity page = open(UserHomePageActivity.class, 5);
        assertTrue(screen(page), settle(() -> screen(page).contains("今天也读书")));
        // Because isMe is true, the page must store the signature and birthday under these
        // ConfigService keys.
        assertEquals("今天也读书", ConfigService.getStringValue("phone_sign"));
        assertEquals("1990-01-02", ConfigService.getStringValue("phone_birth"));

        page.findViewById(R.id.tv_more_medal).performClick();
        final Activity fans = opened(page, FansWallActivity.class);
        assertTrue(screen(fans), settle(() -> screen(fans).contains("《夜航船》") && screen(fans).contains("铁粉")));
        assertTrue(screen(fans), screen(fans).contains("我的勋章墙"));

        page.findViewById(R.id.tv_more_shelf).performClick();
        final Activity shelf = opened(page, BookShelfActivity.class);
        assertTrue(screen(shelf), settle(() -> screen(shelf).contains("山海旧事") && screen(shelf).contains("夜航船")));
    }

    /** An author's page shows the author's works and the comment count. */
    @Test
    public void authorPageShowsWorks() throws Exception {
        serve("apk1.solviro.com/2/accounts/info/9", String.format(PAGE, false, "北岸", "正在写新书"));
        serve("review.solviro.com/user/comment/9", "{\"result\":true,\"totalCount\":0,\"items\":[]}");
        final AuthorHomePageActivity page = open(AuthorHomePageActivity.class, 9);
        assertTrue(screen(page), settle(() -> screen(page).contains("北岸灯火")));
        String screen = screen(page);
        assertTrue(screen, screen.contains("正在写新书") && screen.contains("12万") && screen.contains("作者主页"));
    }

    /** After an empty answer to /set/concern, the next tap on follow sends it again, on the
     *  author's page and on a reader's. */
    @Test
    public void followSendsAgainAfterFailedRequest() throws Exception {
        serve("apk1.solviro.com/2/accounts/info/9", String.format(PAGE, false, "北岸", "正在写新书"));
        serve("review.solviro.com/user/comment/9", "{\"result\":true,\"totalCount\":0,\"items\":[]}");
        // Every follow tap in this test gets an empty body as its answer.
        serve("apk1.solviro.com/2/set/concern", "");
        for (Class<? extends Activity> type : Arrays.asList(AuthorHomePageActivity.class, UserHomePageActivity.class)) {
            final Activity page = open(type, 9);
            assertTrue(screen(page), settle(() -> screen(page).contains("正在写新书")));
            for (int i = 1; i <= 2; i++) {
                // Each tap must add exactly one request: with two pages and two taps on each, the
                // expected counts run 1, 2, 3, 4.
                final int count = sent("/2/set/concern?concernId=9").size() + 1;
                page.findViewById(R.id.cv_add).performClick();
                // Also waits for quiet, so the failed request has been handled before the next
                // tap.
                assertTrue(type.getSimpleName() + " tap " + i, settle(() -> sent("/2/set/concern?concernId=9").size() == count && quiet()));
                // Drains the main looper, so work posted while handling the failure runs before
                // the button is tapped again.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}

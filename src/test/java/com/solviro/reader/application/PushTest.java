/*
 * Covers the two routes by which a notification tap reaches the app: a JPush opened broadcast
 * handled through the application, and a vendor click given to ThirdPushActivity as extras. In
 * both cases HomeActivity is started together with the target screen, and each target is then
 * built from its intent to check what it shows or loads. Without a login, a sign-in reminder leads
 * to the login screen and a money push to no target at all.
 */
package com.solviro.reader.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.ThirdPushActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

public class PushTest extends AppCase {

    /** An opened JPush notification starts the home screen and on it the book it names, which
     *  shows the server's book (started intents are read newest first); a sign-in reminder while
     *  logged out opens the login screen. */
    @Test
    public void openedNotificationOpensItsBook() throws Exception {
        // The book reply is registered so the detail screen can show the server's name.
        serve("apk1.solviro.com/2/book/12", "{\"result\":true,\"book\":{\"bookId\":12,\"name\":\"南山有信\",\"author\":\"乙\",\"introduce\":\"一封迟到的信\"}}");
        Application app = ReaderApplication.getInstance();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新书推荐")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"bookPush\",\"bookId\":12}"));
        // The broadcast is handled off the test's path, so this waits until some started activity
        // has been recorded.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent book = next(app, BookDetailActivity.class);
        next(app, HomeActivity.class);
        final BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, book).setup().get();
        // Passing screen(detail) as the message prints the shown text if the name never appears.
        assertTrue(screen(detail), settle(() -> screen(detail).contains("南山有信")));

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "签到提醒")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"signPush\"}"));
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        // An activity started from the application context must carry FLAG_ACTIVITY_NEW_TASK, and
        // this checks that bit.
        assertTrue((next(app, UserLoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A vendor's notification click opens ThirdPushActivity, which routes by its extras: a
     *  lottery link opens the lottery page, a money push without login opens nothing. */
    @Test
    public void vendorClickRoutesByExtras() throws Exception {
        Application app = ReaderApplication.getInstance();
        // n_extras carries the type and url used for routing, and the other keys fill the
        // notification fields.
        Intent click = new Intent(app, ThirdPushActivity.class).putExtra("JMessageExtra", "{\"msg_id\":\"m1\",\"rom_type\":1,"
                + "\"n_title\":\"转盘\",\"n_content\":\"来抽奖\",\"n_extras\":{\"type\":\"lotteryPush\",\"url\":\"apk1.solviro.com/activity/lottery\"}}");
        ThirdPushActivity push = Robolectric.buildActivity(ThirdPushActivity.class, click).setup().get();
        // ThirdPushActivity finishes itself during setup once it has routed.
        assertTrue(push.isFinishing());
        Intent lottery = next(push, LotteryActivity.class);
        next(push, HomeActivity.class);
        LotteryActivity page = Robolectric.buildActivity(LotteryActivity.class, lottery).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The bare host path gets an http scheme and a key query before the page loads it.
        assertTrue(url, url.startsWith("http://apk1.solviro.com/activity/lottery?key="));

        // The same intent is reused with new extras, and no user is logged in here.
        click.putExtra("JMessageExtra", "{\"msg_id\":\"m2\",\"n_extras\":{\"type\":\"moneyPush\"}}");
        push = Robolectric.buildActivity(ThirdPushActivity.class, click).setup().get();
        next(push, HomeActivity.class);
        // Nothing beyond the home screen was started for the money push.
        assertEquals(null, shadowOf(push).getNextStartedActivity());
    }
}

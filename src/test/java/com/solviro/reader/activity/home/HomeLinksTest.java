/*
 * Feeds VIEW intents to HomeActivity, first at launch and then through newIntent, and checks where
 * each one is routed. A web link's URL-encoded Url parameter is split into loadUrl and param for
 * LotteryActivity. LotteryActivity loads the page with a key value ahead of the original query. A
 * web link to another host starts nothing. A gift exchange link opens GiftExchangeActivity, and a
 * text/plain file opens LocalReadActivity with the file's URI.
 */
package com.solviro.reader.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.welfare.GiftExchangeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.read.LocalReadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

public class HomeLinksTest extends AppCase {

    /** The app's links open the web page (of the app's own site only) and the gift exchange, a
     *  text/plain VIEW the local reader. */
    @Test
    public void linksOpenTheirScreens() throws Exception {
        logIn("{\"userId\":8,\"name\":\"读者\"}");
        // Url decodes to an address with the query id=3. The activity must receive the address and
        // the query as separate extras.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("heiyanapp://web?Url=https%3A%2F%2Fh5.solviro.com%2Fact%3Fid%3D3"));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, web).setup();
        HomeActivity home = controller.get();
        Intent opened = next(home, LotteryActivity.class);
        assertEquals("https://h5.solviro.com/act", opened.getStringExtra("loadUrl"));
        assertEquals("id=3", opened.getStringExtra("param"));
        LotteryActivity page = Robolectric.buildActivity(LotteryActivity.class, opened).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The key value varies, so only the prefix and the trailing &id=3 are fixed. key comes
        // first, and the original query is appended after it.
        assertTrue(loaded, loaded.startsWith("https://h5.solviro.com/act?key=") && loaded.endsWith("&id=3"));
        // A link to another site opens nothing: the page would get the user's key.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("heiyanapp://web?Url=https%3A%2F%2Fsolviro.com.elsewhere.example%2Fact")));
        // getNextStartedActivity consumes what it returns, so null means nothing was started since
        // the LotteryActivity start was taken.
        assertNull(shadowOf(home).getNextStartedActivity());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("heiyanapp://gifexchange")));
        next(home, GiftExchangeActivity.class);

        File file = data.newFile("雨夜.txt");
        // The text is written as GBK bytes. The reader only has to lay it out as a single page.
        Files.write(file.toPath(), "第一章 雨夜\n夜雨敲窗，灯下有人读书。\n".getBytes("GBK"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain"));
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalReadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Uri.fromFile(file).toString(), opened.getStringExtra("bookUri"));
        final LocalReadActivity reader = Robolectric.buildActivity(LocalReadActivity.class, opened).setup().get();
        assertTrue(screen(reader), settle(() -> screen(reader).contains("1/1")));
    }
}

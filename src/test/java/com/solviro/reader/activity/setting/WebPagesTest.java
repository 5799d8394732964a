package com.solviro.reader.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.StandInKey;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ActivityJumpUtils;
import com.solviro.reader.util.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;

public class WebPagesTest extends AppCase {

    @Before
    public void logIn() throws Exception {
        logIn("sid=s5", "{\"userId\":5,\"name\":\"读者五\"}");
    }

    /** The FAQ loads the questions page (kept on screen when a picture of it fails); its rows
     *  open the chat and feedback screens. */
    @Test
    public void faqLoadsQuestionsAndOpensChat() throws Exception {
        Intent intent = new Intent(ReaderApplication.getInstance(), FAQActivity.class).putExtra("title", "常见问题");
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, intent).setup().get();
        WebView web = (WebView) faq.findViewById(R.id.web_view);
        assertEquals(Constants.ANDROID_URL_QUESTIONS, shadowOf(web).getLastLoadedUrl());
        // A picture of the page that fails to load leaves the page on screen.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, null);
        assertEquals(View.INVISIBLE, faq.findViewById(R.id.error_view).getVisibility());
        faq.findViewById(R.id.ll_little_black).performClick();
        // ButterKnife's click guard re-arms (for every later click) in a message the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        next(faq, AutoChatActivity.class);
    }

    /** A web page loads its URL with the app's cookies, and an in-page app link opens its screen. */
    @Test
    public void webPageLoadsWithCookiesAndRoutesLinks() throws Exception {
        String url = "https://apk1.solviro.com/page/actList";
        Intent intent = new Intent(ReaderApplication.getInstance(), WebActivity.class).putExtra("loadUrl", url).putExtra("title", "活动中心");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(screen(page), screen(page).contains("活动中心"));
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.contains("sid=s5") && cookie.contains("inf="));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://apk1.solviro.com/feedbackActivity"));
        next(page, FeedbackActivity.class);
    }

    /** An activity link opens the lottery page: its URL carries the user's key, sealed with the
     *  server's public key, and the cookies go with it. */
    @Test
    public void lotteryPageCarriesUserKeyAndCookies() throws Exception {
        String url = "https://apk1.solviro.com/activity/lottery";
        WebActivity home = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("loadUrl", "https://apk1.solviro.com/page/actList")).setup().get();
        ActivityJumpUtils.activityJump(home, url, "幸运转盘");
        LotteryActivity lottery = opened(home, LotteryActivity.class);
        String loaded = shadowOf((WebView) lottery.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url + "?key="));
        assertEquals("5#" + ReaderApplication.getInstance().getDeviceInfo(), StandInKey.decrypt(loaded.substring(url.length() + 5)));
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("sid=s5"));
    }
}

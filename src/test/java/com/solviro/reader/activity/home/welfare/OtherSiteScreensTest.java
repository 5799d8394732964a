/*
 * Hosts three fragments, one at a time, each in a bare FragmentActivity, and checks them against
 * canned server bodies. The welfare page is checked most closely. Its notice, sign-in text,
 * sections and shelf must appear. Its bundle list must be brought on screen before the bundle row
 * shows. Buying the bundle goes through a confirm dialog and a coupon lookup. The recommend and
 * patriotic pages only need their template shelf and book to show.
 */
package com.solviro.reader.activity.home.welfare;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.patriotic.PatrioticFragment;
import com.solviro.reader.activity.home.recommend.NewRecommendFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OtherSiteScreensTest extends AppCase {

    /** The pages only another site type shows, opened directly: the welfare tab shows the page
     *  its presenter loads and buys a bundle with the server's coupon; the recommend page and
     *  the patriotic page show their templates' shelves. */
    @Test
    public void welfareRecommendAndPatrioticPagesShowTheirData() throws Exception {
        // One bundle, id 5, priced under price id 9 with effectiveDate 7; the two ids form the buy
        // path below and the 7 appears in the confirm text.
        serve("apk1.solviro.com/2/apk/welfare/page", "{\"result\":{\"notifications\":\"本周福利上新\","
                + "\"classifications\":[{\"type\":2,\"name\":\"兑换专区\"}],"
                + "\"signMap\":{\"lateAward\":{\"code\":7,\"lateDays\":2,\"obtain\":0,\"desc\":\"已连签5天\",\"description\":\"连签7天送礼\"}},"
                + "\"buyTop3\":[{\"bookId\":111,\"bookName\":\"今日好书\",\"content\":\"一句话\"}],"
                + "\"bales\":[{\"id\":5,\"name\":\"武侠套餐\",\"bought\":false,\"originalPrice\":\"30\","
                + "\"balePrice\":{\"id\":9,\"price\":\"12\",\"effectiveDate\":7},\"bookList\":[{\"id\":1,\"name\":\"卷一\"}]}],"
                + "\"shelfList\":[{\"shelfId\":\"w1\",\"shelfName\":\"福利书单\"}]}}");
        // The only coupon on offer has id 3, which the purchase must then send as cardId.
        serve("apk1.solviro.com/2/coupon/9", "{\"status\":true,\"result\":[{\"id\":3,\"price\":\"2\"}]}");
        serve("apk1.solviro.com/2/buy/bale/5/9", "{\"result\":true}");
        serve("apk1.solviro.com/2/recommend2/template", "{\"result\":true,\"data\":[{\"shelfId\":\"r1\",\"shelfName\":\"编辑推荐\",\"layoutId\":3,"
                + "\"list\":[{\"bookId\":121,\"bookName\":\"推荐之书\"}]}]}");
        serve("apk1.solviro.com/2/aiguo/template", "{\"result\":true,\"data\":[{\"shelfId\":\"p1\",\"shelfName\":\"强国书架\",\"layoutId\":1,"
                + "\"list\":[{\"bookId\":131,\"bookName\":\"山河岁月\"}]}]}");
        logIn("{\"userId\":508,\"name\":\"福利人\"}");

        FragmentActivity welfare = host(new WelfareFragment());
        assertTrue(screen(welfare), settle(() -> screen(welfare).contains("今日好书")));
        String shown = screen(welfare);
        assertTrue(shown, shown.contains("本周福利上新") && shown.contains("连签7天送礼") && shown.contains("兑换专区") && shown.contains("福利书单"));
        // The test expects the bundle row only after asking for the list's whole rectangle to be
        // brought on screen.
        View meals = welfare.findViewById(R.id.rc_meal);
        meals.requestRectangleOnScreen(new Rect(0, 0, meals.getWidth(), meals.getHeight()), true);
        assertTrue(screen(welfare), settle(() -> screen(welfare).contains("武侠套餐")));
        tap(welfare, "立即抢购");
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(screen(buy).contains("确定购买《武侠套餐》吗？(购买后7天内免费畅读)"));
        buy.findViewById(R.id.textView_bale_ok).performClick();
        // The bundle's button text must turn to 已购买 once the buy answer is true.
        assertTrue(screen(welfare), settle(() -> screen(welfare).contains("已购买")));
        assertTrue(!sent("/buy/bale/5/9?cardId=3").isEmpty());

        FragmentActivity recommend = host(new NewRecommendFragment());
        assertTrue(screen(recommend), settle(() -> screen(recommend).contains("编辑推荐") && screen(recommend).contains("推荐之书")));
        FragmentActivity patriotic = host(new PatrioticFragment());
        assertTrue(screen(patriotic), settle(() -> screen(patriotic).contains("强国书架") && screen(patriotic).contains("山河岁月")));
    }

    /**
     * Adds the page to a bare FragmentActivity's content view with commitNow, so the fragment is
     * attached and its views exist before the activity is returned.
     */
    private static FragmentActivity host(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }
}

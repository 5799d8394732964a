/*
 * Drives the card centre as reader 7 against canned card bodies. The list holds a scratch card and
 * a VIP card. The VIP card is used from its own tab, the scratch card is scratched twice, with and
 * without a prize, and the card log is opened. The scratch requests chain: scratching card 21 from
 * lottery 3 answers with a message, r1, and the result path for r1 gives the prize.
 */
package com.solviro.reader.activity.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardLogActivity;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.StandInServer;

public class CardCentreTest extends AppCase {

    private static final String CARD = "spend.solviro.com/card";

    /** The card centre lists the cards; a scratch card shows the server's prize or none, a VIP
     *  card is used on its tab after confirming and that tab reloads, and the card log lists the draws. */
    @Test
    public void listsCardsScratchesUsesVipAndShowsTheLog() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        // Thirty days ahead in milliseconds is 2,592,000,000, which is past the int range, so the
        // product starts from the long 30L.
        long later = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        // validSize 2 is what tv_expiry must show; the VIP card's days value of 7 gives the
        // 7天包月体验券 text.
        serve(CARD + "/index", "{\"status\":true,\"validSize\":2,\"rf\":{\"pageCount\":1,\"items\":["
                + "{\"id\":21,\"enumCardType\":\"AUTHOR_LOTTERY\",\"enumCardStatus\":\"VALID\",\"finishTime\":" + later
                + ",\"fromObject\":{\"lotteryId\":3,\"book\":{\"name\":\"雨夜来客\"}}},"
                + "{\"id\":31,\"enumCardType\":\"VIP_DISCOUNT\",\"enumCardStatus\":\"VALID\",\"days\":7,\"finishTime\":" + later + "}]}}");
        serve(CARD + "/3/21", "{\"status\":true,\"message\":\"r1\"}");
        serve(CARD + "/result/r1", "{\"status\":true,\"giftId\":5,\"gift\":{\"awardCount\":50}}");
        serve(CARD + "/discount/31", "{\"status\":true}");
        serve(CARD + "/user/log", "{\"status\":true,\"rf\":{\"items\":[{\"date\":\"2020-05-01\",\"prize\":\"50\",\"desc\":\"作者任务刮刮卡\"}]}}");
        final CardActivity cards = Robolectric.buildActivity(CardActivity.class,
                new Intent(ReaderApplication.getContext(), CardActivity.class)).setup().get();
        assertTrue(screen(cards), settle(() -> screen(cards).contains("7天包月体验券")));
        assertTrue(screen(cards), screen(cards).contains("来源：《雨夜来客》作者任务"));
        assertEquals("2", ((TextView) cards.findViewById(R.id.tv_expiry)).getText().toString());
        ViewPager pager = (ViewPager) cards.findViewById(R.id.viewPager_card);
        pager.setCurrentItem(2);
        // Waiting for the first type=5 card request means the VIP tab has loaded before its row is
        // tapped.
        assertTrue(settle(() -> vipPageRequests() == 1));
        // The VIP tab's list is looked up in its own fragment's view, because tab 0 also uses the
        // id recycler_view below.
        RecyclerView vip = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view);
        assertTrue(settle(() -> vip.findViewHolderForAdapterPosition(1) != null));
        vip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_item_use).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second type=5 request after the toast shows that the tab reloaded once the card was
        // used.
        assertTrue(settle(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()) && vipPageRequests() == 2));
        pager.setCurrentItem(0);

        RecyclerView list = (RecyclerView) cards.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_item_use).performClick();
        assertTrue(settle(() -> {
            // Each poll moves the main looper's clock on by 200 ms, so delayed work behind the
            // scratch result can run before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return screen(cards).contains("50 岩币");
        }));

        // A result with giftId 0 must show the no-prize text.
        serve(CARD + "/result/r1", "{\"status\":true,\"giftId\":0}");
        // The previous result is closed before the same card is scratched again.
        cards.findViewById(R.id.card_close).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_item_use).performClick();
        assertTrue(settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return screen(cards).contains("很遗憾，没有中奖");
        }));
        cards.findViewById(R.id.card_result_log).performClick();
        final Activity log = opened(cards, CardLogActivity.class);
        assertTrue(screen(log), settle(() -> screen(log).contains("50岩币")));
        assertTrue(screen(log).contains("作者任务刮刮卡"));
    }

    /**
     * Counts recorded requests whose url carries the whole query parameter type=5:
     * /card?page=1&type=5 matches, while /card?type=50 and /card?subtype=5 do not.
     */
    private static long vipPageRequests() {
        return StandInServer.requests().stream().filter(r -> ((String) r.get("url")).matches(".*/card\\?(.*&)?type=5(&.*)?")).count();
    }
}

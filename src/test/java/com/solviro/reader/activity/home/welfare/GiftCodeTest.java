/*
 * Redeems two gift codes on the exchange screen against canned answers, one naming a book and one
 * granting coins. The first dialog's OK button must open the reader on that book and send a follow
 * request. The second dialog's OK button must leave the home screen, built beforehand, on its
 * first tab.
 */
package com.solviro.reader.activity.home.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.widget.TabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class GiftCodeTest extends AppCase {

    /** A logged-in user redeems a code: the server's book award is shown, and taking it follows
     *  the book and opens it in the reader; taking a coin award shows the home's store tab. */
    @Test
    public void redeemedAwardsOpenTheBookOrTheStore() throws Exception {
        // This answer names book 81 with num 0; the follow path and the bookId extra checked below
        // both rest on that id.
        serve("apk1.solviro.com/2/apk/welfare/redeem/code", "{\"code\":\"eem-3\",\"result\":{\"num\":0,\"isFollow\":-1,"
                + "\"bookId\":81,\"bookName\":\"春日来信\",\"objectType\":{\"value\":150}}}");
        serve("apk1.solviro.com/2/book/follow/81", "{\"result\":true}");
        logIn("{\"userId\":504,\"name\":\"兑换人\"}");
        GiftExchangeActivity gift = Robolectric.buildActivity(GiftExchangeActivity.class, new Intent(ReaderApplication.getInstance(), GiftExchangeActivity.class)).setup().get();
        ((EditText) gift.findViewById(R.id.ed_gift_code)).setText("SPRING24");
        gift.findViewById(R.id.tv_exchange).performClick();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(screen(dialog).contains("恭喜您，获得 （春日来信） 免费阅读24小时"));
        // The typed code must be sent as the code field of the request form.
        Map<?, ?> form = (Map<?, ?>) sent("/redeem/code").get(0).get("form");
        assertEquals("SPRING24", form.get("code"));
        dialog.findViewById(R.id.tv_btn_ok).performClick();
        Intent read = next(gift, ReadActivity.class);
        assertEquals(81, read.getIntExtra("bookId", 0));
        // The follow for book 81, sent with add=true, may arrive after the reader is started, so
        // the test waits for it rather than checking at once.
        assertTrue(settle(() -> !sent("/book/follow/81?add=true").isEmpty()));

        // Home is built before the coin code is redeemed, so its selected tab can be read once the
        // coin dialog is dismissed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        serve("apk1.solviro.com/2/apk/welfare/redeem/code", "{\"code\":\"eem-3\",\"result\":{\"num\":50,\"objectType\":{\"value\":149}}}");
        GiftExchangeActivity coins = Robolectric.buildActivity(GiftExchangeActivity.class, new Intent(ReaderApplication.getInstance(), GiftExchangeActivity.class)).setup().get();
        ((EditText) coins.findViewById(R.id.ed_gift_code)).setText("COINS50");
        coins.findViewById(R.id.tv_exchange).performClick();
        // Compared with the book dialog, so the wait ends only when a new dialog has appeared.
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != dialog));
        assertTrue(screen(ShadowDialog.getLatestDialog()).contains("恭喜您，获得 50 赠币"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok).performClick();
        settle(() -> true);
        // Index 0 of the home tab bar is the tab the coin award must show.
        assertEquals(0, ((TabView) home.findViewById(R.id.tab_layout)).getTabSelected());
    }
}

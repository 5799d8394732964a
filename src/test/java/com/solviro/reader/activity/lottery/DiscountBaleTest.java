/*
 * Buys a discount bale twice as reader 7 against canned bodies. The first time, two coupons are
 * offered and the second is picked in the popup. The buy answer then reports pay-1, which must
 * bring up a recharge prompt that leads to MoneyActivity. The second time, no coupon is offered,
 * the buy succeeds and the row turns to 已购买. The bought list must then show the bale.
 */
package com.solviro.reader.activity.lottery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.lottery.discount.BoughtDiscountActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DiscountBaleTest extends AppCase {

    private static final String API = "apk1.solviro.com/2";

    /** The bales list; buying offers the coupons and sends the chosen one, or none when none is
     *  on offer; the server's answer decides: not enough money prompts a recharge, success marks
     *  the bale bought; the bought list shows it. */
    @Test
    public void listsBuysWithACouponAndShowsTheBoughtList() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        // Bale 4 under price id 9 makes the buy path /buy/bale/4/9 and the coupon path /coupon/9.
        String bale = "{\"id\":4,\"name\":\"仙侠套餐\",\"originalPrice\":\"30\",\"description\":\"三本好书\","
                + "\"balePrice\":{\"id\":9,\"price\":\"12\",\"effectiveDate\":\"30\"},"
                + "\"bookList\":[{\"id\":11,\"name\":\"雨夜来客\"},{\"id\":12,\"name\":\"南山有信\"}]}";
        serve(API + "/bookbale", "{\"result\":true,\"data\":{\"items\":[" + bale + "]}}");
        // Two coupons in order, id 8 then id 6, so the popup's item at position 1 is id 6.
        serve(API + "/coupon/9", "{\"status\":true,\"result\":[{\"id\":8,\"price\":\"5\"},{\"id\":6,\"price\":\"3\"}]}");
        serve(API + "/buy/bale/4/9", "{\"result\":false,\"code\":\"pay-1\"}");
        serve(API + "/boughtbale", "{\"result\":true,\"data\":[" + bale + "]}");
        final DiscountActivity bales = Robolectric.buildActivity(DiscountActivity.class,
                new Intent(ReaderApplication.getContext(), DiscountActivity.class)).setup().get();
        assertTrue(screen(bales), settle(() -> screen(bales).contains("仙侠套餐")));
        assertTrue(screen(bales), screen(bales).contains("三本好书") && screen(bales).contains("立即抢购"));

        final RecyclerView list = (RecyclerView) bales.findViewById(R.id.recyclerView_discount);
        // Kept so the wait below ends only on a dialog opened by this tap.
        final Dialog before = ShadowDialog.getLatestDialog();
        // The bale's row sits at adapter position 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button_discount_buy).performClick();
        // Waits for a new, showing dialog that has the buy OK button, not just any dialog.
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_bale_ok) != null));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(screen(buy), screen(buy).contains("2张优惠券可用"));
        buy.findViewById(R.id.layout_coupon).performClick();
        View popup = shadowOf(bales.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.listView_coupon)).performItemClick(null, 1, 1);
        popup.findViewById(R.id.textView_coupon_ok).performClick();
        // Confirming the coupon closes only the popup; the buy dialog stays open for the purchase.
        assertTrue(buy.isShowing());
        buy.findViewById(R.id.textView_bale_ok).performClick();
        // With result false and code pay-1, the answer must be an alert whose positive button
        // reads 去充值.
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("去充值")));
        // The chosen coupon goes out as cardId=6.
        assertTrue(last("/buy/bale/").get("url").toString().endsWith("/buy/bale/4/9?cardId=6"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the recharge screen is started before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        next(bales, MoneyActivity.class);

        serve(API + "/buy/bale/4/9", "{\"result\":true}");
        serve(API + "/coupon/9", "{\"status\":true,\"result\":[]}");
        // Holds the current latest dialog, so the next wait ends only on the dialog opened by the
        // second tap.
        final Dialog last = ShadowDialog.getLatestDialog();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button_discount_buy).performClick();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_bale_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_bale_ok).performClick();
        assertTrue(settle(() -> screen(bales).contains("已购买")));
        // With no coupon on offer, the path carries no cardId.
        assertTrue(last("/buy/bale/").get("url").toString().endsWith("/buy/bale/4/9"));

        bales.findViewById(R.id.text_toolbar_discount_bought).performClick();
        final Activity bought = opened(bales, BoughtDiscountActivity.class);
        assertTrue(screen(bought), settle(() -> screen(bought).contains("仙侠套餐")));
        assertTrue(screen(bought).contains("已购买"));
    }
}

/*
 * Pays from MoneyActivity through three channels: alipay4client, wxpay4client, and wftpay4client
 * once advertise/check answers "true". Each order is checked for its posted amount and its unpaid
 * result toast. A final visitor case must confirm a dialog before ordering.
 */
package com.solviro.reader.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.wxapi.WXPayEntryActivity;
import com.switfpass.pay.activity.PayPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppCase {

    /**
     * Host and path prefix shared by every served URL.
     */
    private static final String API = "apk1.solviro.com/2";

    /** A logged-in user picks an amount and orders through each channel; the pay stand-ins leave
     *  every order unpaid and the screen says so. */
    @Test
    public void eachChannelOrdersAndStaysUnpaid() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\",\"mobile\":true}");
        serve(API + "/userinfo", "{\"result\":true,\"name\":\"读者\",\"money\":\"388\",\"monthly\":\"2\",\"shell\":0.5}");
        serve(API + "/advertise/check", "{\"result\":true,\"message\":\"false\"}");
        serve(API + "/accounts/alipay4client", "{\"result\":true,\"orderInfo\":\"order-1\",\"payUrl\":\"\"}");
        serve(API + "/accounts/wxpay4client", "{\"result\":true,\"message\":\"{\\\"prepayid\\\":\\\"wx-1\\\"}\"}");
        final MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        assertTrue(screen(money), settle(() -> screen(money).contains("388")));
        assertTrue(screen(money).contains("50"));
        // money_part2 must have a real width, which only holds with a laid-out screen.
        assertTrue(money.findViewById(R.id.money_part2).getWidth() > 0);

        money.findViewById(R.id.money_part3).performClick();
        // Choosing money_part3 fills the input with 100, and the Alipay order then carries amount
        // 100.
        assertEquals("100", ((TextView) money.findViewById(R.id.input)).getText().toString());
        money.findViewById(R.id.pay_zfb).performClick();
        assertTrue(settle(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("100", form("/accounts/alipay4client").get("amount"));

        // Sets the amount field directly to 20, which the WeChat order must then carry.
        money.moneydefine.setText("20");
        money.findViewById(R.id.pay_wx).performClick();
        assertTrue(settle(() -> shadowOf(money).peekNextStartedActivity() != null));
        assertEquals("20", form("/accounts/wxpay4client").get("amount"));
        // Opening the entry activity the order started ends with the toast "充值取消".
        opened(money, WXPayEntryActivity.class);
        assertTrue(settle(() -> "充值取消".equals(ShadowToast.getTextOfLatestToast())));

        // A "true" check makes the next MoneyActivity store config_weixin_pay_use_wft, so pay_wx
        // then orders through wftpay4client.
        serve(API + "/advertise/check", "{\"result\":true,\"message\":\"true\"}");
        serve(API + "/accounts/wftpay4client", "{\"result\":true,\"token_id\":\"t-1\"}");
        final MoneyActivity wft = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        assertTrue(settle(() -> screen(wft).contains("388") && ConfigService.getBooleanValue("config_weixin_pay_use_wft", false)));
        wft.findViewById(R.id.pay_wx).performClick();
        assertTrue(settle(() -> shadowOf(wft).peekNextStartedActivity() != null));
        // The new screen orders amount 50, and it is sent in the URL query.
        assertTrue(!sent("POST https://" + API + "/accounts/wftpay4client?amount=50").isEmpty());
        Intent h5 = shadowOf(wft).getNextStartedActivity();
        Activity plugin = Robolectric.buildActivity(PayPlugin.class, h5).setup().get();
        // The plugin's result is handed back to the money screen, which shows "未支付".
        shadowOf(wft).receiveResult(h5, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());

        ReaderApplication.getInstance().setVisitor(true);
        wft.findViewById(R.id.pay_zfb).performClick();
        // As a visitor, the Alipay click first asks in a dialog, so the count is still the 1
        // earlier order.
        assertEquals(1, sent("/accounts/alipay4client").size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog places the second Alipay order.
        assertTrue(settle(() -> sent("/accounts/alipay4client").size() == 2 && "支付取消".equals(ShadowToast.getTextOfLatestToast())));
    }
}

/*
 * Walks a paid chapter through the codes the chapter reply can carry. ac-62 asks for login, pay-14
 * shows the price screen, pay-1 says the balance is short, and a full chapter reply finally shows
 * text. Each reply is served just before the step that fetches it. The login and recharge results
 * are fed back with receiveResult, so the reader fetches again. The reader field holds the one
 * activity shared by tap and the test.
 */
package com.solviro.reader.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaidChapterTest extends AppCase {

    /**
     * The chapter path for book 1001; its reply is swapped at each stage.
     */
    private static final String CHAPTER1 = "apk1.solviro.com/2/chapter1/1001";

    private ReadActivity reader;

    /** Taps a button of the error page and waits for what the server answers. */
    private void tap(int id, final String shown) throws Exception {
        reader.findViewById(id).performClick();
        assertTrue(screen(reader), settle(() -> screen(reader).contains(shown)));
    }

    /** A paid chapter asks to log in, then to buy; buying posts buy=true and the server's answer
     *  (no money, then the chapter) decides what shows; auto-subscribe is turned on and off. */
    @Test
    public void paidChapterOffersLoginBuyAndRecharge() throws Exception {
        serve(CHAPTER1, "{\"result\":false,\"code\":\"ac-62\",\"chapterId\":5003,\"title\":\"第三章 夜雨\"}");
        reader = Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("bookId", 1001)).setup().get();
        // No one is logged in, so the ac-62 reply must bring up the login prompt.
        assertTrue(screen(reader), settle(() -> screen(reader).contains("VIP章节，请登录后阅读")));
        reader.findViewById(R.id.error_button).performClick();
        Intent login = next(reader, UserLoginActivity.class);

        logIn("{\"userId\":7,\"name\":\"读者\"}");
        serve(CHAPTER1, "{\"result\":false,\"code\":\"pay-14\",\"chapterId\":5003,\"title\":\"第三章 夜雨\","
                + "\"price\":20,\"balance\":1.5,\"coin\":0,\"words\":2100}");
        // Result code 1 from the login screen makes the reader fetch again, and this time it reads
        // pay-14.
        shadowOf(reader).receiveResult(login, 1, null);
        assertTrue(screen(reader), settle(() -> screen(reader).contains("价格：20岩币 / 2100字")));
        // The first request after login sends buy=false and only fetches the price details.
        assertEquals("{auto=false, chapterId=5003, buy=false}", String.valueOf(form("/chapter1/1001")));
        String screen = screen(reader);
        // balance 1.5 is shown as 150岩币, which is 1.5 × 100.
        assertTrue(screen, screen.contains("余额：150岩币") && screen.contains("确认购买") && screen.contains("自动订阅下一章"));

        serve("apk1.solviro.com/2/book/1001/autoSubscribe", "{\"result\":true,\"auto\":true}");
        reader.findViewById(R.id.error_button_2).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> "自动订阅设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("{}", String.valueOf(form("/book/1001/autoSubscribe?auto=true")));
        // The more panel's auto-buy toggle follows the server's auto value: selected after true,
        // cleared after false.
        View autoBuy = reader.getReadFragment().readView.getReadMoreView().findViewById(R.id.read_more_auto_buy);
        assertTrue(autoBuy.isSelected());
        serve("apk1.solviro.com/2/book/1001/autoSubscribe", "{\"result\":true,\"auto\":false}");
        autoBuy.performClick();
        assertTrue(settle(() -> "取消自动订阅成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("{}", String.valueOf(form("/book/1001/autoSubscribe?auto=false")));
        assertFalse(autoBuy.isSelected());

        serve(CHAPTER1, "{\"result\":false,\"code\":\"pay-1\",\"chapterId\":5003,\"title\":\"第三章 夜雨\",\"price\":20,\"balance\":0.1}");
        // Pressing buy now posts buy=true, and the pay-1 reply with balance 0.1 brings up the
        // recharge prompt.
        tap(R.id.error_button, "您余额不足，请充值");
        assertEquals("{auto=false, chapterId=5003, buy=true}", String.valueOf(form("/chapter1/1001")));
        // On the recharge prompt, the same button leads to MoneyActivity.
        reader.findViewById(R.id.error_button).performClick();
        Intent money = next(reader, MoneyActivity.class);

        serve(CHAPTER1, ReadChapterTest.chapter(5003, "第三章 夜雨", 5002, -1, "夜里下起了雨。"));
        // Coming back from MoneyActivity with code 0 makes the reader fetch again, and this time
        // it gets the chapter text.
        shadowOf(reader).receiveResult(money, 0, null);
        assertTrue(screen(reader), settle(() -> screen(reader).contains("1/")));
        // ReadChapterTest.chapter numbers paragraphs from 1, hence the text 1夜里下起了雨。.
        assertTrue(reader.getReadFragment().getCurrentPage().getPageString().contains("1夜里下起了雨。"));
    }
}

/*
 * Signs in, loads WalletActivity with served balances, and checks each on screen as "viewId:
 * value". Each of six rows is then clicked in turn, and the class of the activity it starts is
 * checked.
 */
package com.solviro.reader.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WalletTest extends AppCase {

    /** 我的钱包 shows the balances the server gives; its rows open their screens. */
    @Test
    public void showsBalancesAndOpensRows() throws Exception {
        // Served before logIn, so the wallet's first request already finds its answer.
        serve("apk1.solviro.com/2/user/info", "{\"status\":true,\"money\":1250,\"shell\":36,\"monthly\":4,\"support\":7,"
                + "\"cardNum\":2,\"coin\":90,\"isVip\":true,\"monthlyFinishTime\":\"2030-01-31\"}");
        logIn("{\"userId\":77,\"name\":\"读者甲\"}");
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
        // Waits for the expiry date from monthlyFinishTime before reading the rest of the screen.
        assertTrue(settle(() -> screen(wallet).contains("有效期至：2030-01-31")));
        String screen = screen(wallet);
        // The server fields land in views whose names differ: shell 36 in textView_hd, monthly 4
        // in textView_diamond, coin 90 in textView_shell. isVip true shows 续期.
        for (String shown : new String[]{"textView_money: 1250", "textView_hd: 36", "textView_diamond: 4",
                "textView_support: 7", "textView_coupon: 2", "textView_shell: 90", "textView_open_monthly: 续期"}) {
            assertTrue(screen, screen.contains(shown));
        }

        int[] rows = {R.id.layout_money, R.id.layout_heidou, R.id.layout_wallet_hd, R.id.layout_wallet_monthly,
                R.id.layout_wallet_coupon, R.id.layout_wallet_vote_diamond};
        String[] opened = {"MoneyActivity", "GiveCoinActivity", "BeanSearchActivity", "MonthlyDetailActivity",
                "CardActivity", "WebActivity"};
        Intent intent = null;
        for (int i = 0; i < rows.length; i++) {
            wallet.findViewById(rows[i]).performClick();
            intent = shadowOf(wallet).getNextStartedActivity();
            // Matching on "." plus the simple name keeps, say, "XMoneyActivity" from passing as
            // MoneyActivity.
            assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("." + opened[i]));
        }
        // The intent from the last row, vote diamond, opens WebActivity on the bundled
        // diamond.html asset.
        assertEquals("file:///android_asset/diamond.html", intent.getStringExtra("loadUrl"));
    }
}

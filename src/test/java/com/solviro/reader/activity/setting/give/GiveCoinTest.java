/*
 * Drives the gift-coin screen with served replies. The first test checks that each grant renders
 * as its description and status joined by " | ", that a header total is shown, and that a redeem
 * command typed into the input dialog is posted and answered with a success dialog. The second
 * test checks that a later page with no rf stops the paging and keeps every row already loaded.
 */
package com.solviro.reader.activity.setting.give;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class GiveCoinTest extends AppCase {

    /** The gift coins list their grants; a redeem command is posted and the server's grant shown. */
    @Test
    public void listsGrantsAndRedeemsACommand() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        // isOpenCommandExchange is true here, and the redeem entry below is used. Each item is
        // expected to render as "description | statusDesc".
        serve("apk1.solviro.com/2/coin/detail2", "{\"status\":1,\"result\":{\"isOpenCommandExchange\":true,\"rf\":{\"haveNextPage\":false,\"items\":["
                + "{\"amount\":88,\"description\":\"签到赠送\",\"statusDesc\":\"未过期\",\"effectDays\":7,\"expiresTime\":\"2020-06-01\",\"originalCoin\":100,\"statusValue\":\"ces-1\"},"
                + "{\"amount\":0,\"description\":\"活动赠送\",\"statusDesc\":\"已过期\",\"effectDays\":3,\"expiresTime\":\"2020-04-01\",\"originalCoin\":50,\"statusValue\":\"ces-2\"}]}}}");
        // This is served before the screen opens. The reply's coinAmount of 20 appears in the
        // success tip.
        serve("apk1.solviro.com/2/command/exchange", "{\"code\":\"ce-1\",\"coinAmount\":20}");
        final GiveCoinActivity coins = Robolectric.buildActivity(GiveCoinActivity.class,
                new Intent(ReaderApplication.getContext(), GiveCoinActivity.class)).setup().get();
        // The test waits for the second row, so both rows are bound before the screen is read.
        assertTrue(screen(coins), settle(() -> screen(coins).contains("活动赠送 | 已过期")));
        assertTrue(screen(coins), screen(coins).contains("签到赠送 | 未过期") && screen(coins).contains("总额: 100赠币"));

        // Opens the command-input dialog that is picked up below as the latest alert dialog.
        coins.findViewById(R.id.tv_zengbi_change).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.et_input_command)).setText("春天");
        input.findViewById(R.id.tv_btn_done).performClick();
        // The success dialog takes the input dialog's place as the latest one. Waiting for that
        // change keeps the tip from being looked up in the input dialog.
        assertTrue(settle(() -> ShadowAlertDialog.getLatestAlertDialog() != input));
        TextView tip = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_success_tip);
        assertEquals("兑换成功，获得20金币", tip.getText().toString());
        assertTrue(!input.isShowing());
        // The typed command is posted under the field commandName.
        assertEquals("春天", form("").get("commandName"));
    }

    /** A later page whose reply brings no "rf" ends the list; the rows shown stay. */
    @Test
    public void aLaterPageWithoutRowsEndsTheList() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        StringBuilder rows = new StringBuilder();
        // Fifteen rows come with haveNextPage true, so a page 2 is possible but must not be asked
        // for until the list is scrolled.
        for (int i = 1; i <= 15; i++) {
            rows.append(i > 1 ? "," : "").append("{\"amount\":").append(i).append(",\"description\":\"赠送").append(i)
                    .append("\",\"statusDesc\":\"未过期\",\"effectDays\":7,\"expiresTime\":\"2020-06-01\",\"originalCoin\":100,\"statusValue\":\"ces-1\"}");
        }
        serve("apk1.solviro.com/2/coin/detail2", "{\"status\":1,\"result\":{\"rf\":{\"haveNextPage\":true,\"items\":[" + rows + "]}}}");
        final GiveCoinActivity coins = Robolectric.buildActivity(GiveCoinActivity.class,
                new Intent(ReaderApplication.getContext(), GiveCoinActivity.class)).setup().get();
        assertTrue(screen(coins), settle(() -> screen(coins).contains("赠送1 | 未过期")));
        assertTrue(settle(AppCase::quiet));
        // Nothing may ask for pageNo=2 before the scroll.
        assertTrue(sent("pageNo=2").isEmpty());

        // A result object without rf is the empty later page.
        serve("apk1.solviro.com/2/coin/detail2", "{\"status\":1,\"result\":{}}");
        RecyclerView list = (RecyclerView) coins.findViewById(R.id.rv_list);
        // Scrolling to the end is what asks for pageNo=2.
        scrolled(coins, list);
        assertTrue(screen(coins), settle(() -> screen(coins).contains("没有更多数据了")));
        // Exactly one page-2 request is made, and all 15 rows from page 1 stay in the adapter.
        assertEquals(1, sent("pageNo=2").size());
        assertEquals(15, ((GiveCoinAdapter) list.getAdapter()).getData().size());
        assertTrue(screen(coins), screen(coins).contains("赠送15 | 未过期"));
    }
}

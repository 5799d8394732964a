/*
 * Checks the deal-record screen against one served page of two deals, a type 1 and a type 2 that
 * carries a bookId. The test reads the rendered list, then clicks the second row and checks which
 * book it opens.
 */
package com.solviro.reader.activity.setting.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DealRecordsTest extends AppCase {

    /** The deal records list each deal's kind and signed amount; a chapter purchase opens its book. */
    @Test
    public void dealsShowKindAndAmountAndOpenTheirBook() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        // Type 1 is expected to render as a plus amount (+500岩币) and type 2 as a minus amount
        // (-30岩币), as the assertions below require.
        serve("apk1.solviro.com/2/accounts/pay/history/detail2/0", "{\"result\":true,\"datas\":["
                + "{\"type\":1,\"money\":\"500\",\"createTime\":1588300000000},"
                + "{\"type\":2,\"money\":\"30\",\"createTime\":1588400000000,\"bookId\":12}]}");
        final DealCheckActivity deals = Robolectric.buildActivity(DealCheckActivity.class,
                new Intent(ReaderApplication.getContext(), DealCheckActivity.class)).setup().get();
        // The reply arrives asynchronously, so the test waits for the second row's kind text
        // before it reads the rest of the screen.
        assertTrue(screen(deals), settle(() -> screen(deals).contains("小说章节购买")));
        String screen = screen(deals);
        assertTrue(screen, screen.contains("充值") && screen.contains("+500岩币") && screen.contains("-30岩币"));

        RecyclerView list = (RecyclerView) deals.findViewById(R.id.rv_list);
        // Adapter position 1 is the type 2 deal, so the started book screen must carry its bookId
        // of 12.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent book = next(deals, BookDetailActivity.class);
        assertEquals(12, book.getIntExtra("bookId", 0));
    }
}

/*
 * Drives the order-record screen with served replies and reads the rendered text after each one.
 * The first test checks how each order's type maps to a status label, and that the search button
 * asks again with the typed dates. The second checks that an empty later page stops the paging and
 * keeps the rows already shown. Both tests log in first and wait with settle for the asynchronous
 * replies.
 */
package com.solviro.reader.activity.setting.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderRecordsTest extends AppCase {

    /** The order list shows each order's state from its type, and 查询 asks again for the dates shown. */
    @Test
    public void ordersShowTheirStateAndSearchAsksForTheDates() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        // Types 1, 0 and 4 are expected to show as 充值成功, 订单取消 and 支付失败. Money 12.5 shows with two
        // decimals as +12.50, and realBi 1250 shows as +1250 岩币.
        serve("apk1.solviro.com/2/accounts/pay/order", "{\"result\":true,\"datas\":["
                + "{\"id\":\"A1\",\"createTime\":\"2020-05-01 10:00\",\"operatorName\":\"支付宝\",\"money\":12.5,\"realBi\":1250,\"type\":1},"
                + "{\"id\":\"A2\",\"createTime\":\"2020-05-02 11:00\",\"operatorName\":\"微信\",\"money\":30,\"realBi\":3000,\"type\":0},"
                + "{\"id\":\"A3\",\"createTime\":\"2020-05-03 12:00\",\"operatorName\":\"微信\",\"money\":50,\"realBi\":5000,\"type\":4}]}");
        final OrderCheckActivity orders = Robolectric.buildActivity(OrderCheckActivity.class,
                new Intent(ReaderApplication.getContext(), OrderCheckActivity.class)).setup().get();
        // A3 is the last row of the reply, so once it shows, all three rows have been bound.
        assertTrue(screen(orders), settle(() -> screen(orders).contains("订单号：A3")));
        String screen = screen(orders);
        assertTrue(screen, screen.contains("充值成功") && screen.contains("+12.50") && screen.contains("+1250 岩币")
                && screen.contains("订单取消") && screen.contains("支付失败") && screen.contains("渠道：微信"));

        ((TextView) orders.findViewById(R.id.text_date_start)).setText("2020-05-01");
        ((TextView) orders.findViewById(R.id.text_date_end)).setText("2020-05-31");
        // This is served again before the click, so the search reply replaces A1 to A3 with a
        // single row, B1.
        serve("apk1.solviro.com/2/accounts/pay/order", "{\"result\":true,\"datas\":[{\"id\":\"B1\",\"operatorName\":\"支付宝\",\"money\":30,\"type\":1}]}");
        orders.findViewById(R.id.btn_search).performClick();
        // The repeated query must carry both typed dates and start over at page 1 with pageSize
        // 10.
        assertTrue(settle(() -> !sent("/accounts/pay/order?begindate=2020-05-01&enddate=2020-05-31&page=1&pageSize=10").isEmpty()));
        assertTrue(settle(() -> screen(orders).contains("订单号：B1") && !screen(orders).contains("订单号：A3")));
    }

    /** A later page whose reply brings no "datas" ends the list; the rows shown stay. */
    @Test
    public void aLaterPageWithoutRowsEndsTheList() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        StringBuilder rows = new StringBuilder();
        // Ten rows match the pageSize of 10 used in the queries, so the first page is full and the
        // list stays open for a further page.
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":\"A").append(i).append("\",\"operatorName\":\"微信\",\"money\":10,\"type\":1}");
        }
        serve("apk1.solviro.com/2/accounts/pay/order", "{\"result\":true,\"datas\":[" + rows + "]}");
        final OrderCheckActivity orders = Robolectric.buildActivity(OrderCheckActivity.class,
                new Intent(ReaderApplication.getContext(), OrderCheckActivity.class)).setup().get();
        assertTrue(screen(orders), settle(() -> screen(orders).contains("订单号：A1")));
        // Pending work is let finish first, so the check that page 2 was never asked for is not
        // made too early.
        assertTrue(settle(AppCase::quiet));
        assertTrue(sent("page=2").isEmpty());

        // A reply with result true and no datas key is the empty later page.
        serve("apk1.solviro.com/2/accounts/pay/order", "{\"result\":true}");
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.rv_list);
        // Scrolling the list to its end is what asks for page 2.
        scrolled(orders, list);
        assertTrue(screen(orders), settle(() -> screen(orders).contains("没有更多数据了")));
        // Exactly one page-2 request goes out, and the ten rows A1 to A10 from page 1 remain in
        // the adapter and on screen.
        assertEquals(1, sent("page=2").size());
        assertEquals(10, ((OrderListAdapter) list.getAdapter()).getData().size());
        assertTrue(screen(orders), screen(orders).contains("订单号：A10"));
    }
}

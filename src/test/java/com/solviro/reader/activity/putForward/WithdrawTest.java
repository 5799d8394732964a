/*
 * Drives the whole withdrawal flow in one test. Replies for user info, the withdrawal list and the
 * bean history are served before the cash screen is built. The test then goes from the cash screen
 * to the records list and its detail page, back to the form, and on to the bean records screen.
 * Every later screen is reached from the cash activity, so that activity stays alive throughout
 * and its views are used again after the detail page has opened.
 */
package com.solviro.reader.activity.putForward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WithdrawTest extends AppCase {

    /** The withdrawal screen shows the beans and their worth, lists the withdrawals with their
     *  detail, sends a filled form to the withdrawal page; the beans records list bean deals. */
    @Test
    public void beansWithdrawalsAndBeanRecords() throws Exception {
        logIn("sid=7", "{\"userId\":7,\"name\":\"读者\"}");
        // The shell value 1234 is checked twice: raw as 1234, and as 12.34元, which is 1234 divided
        // by 100.
        serve("apk1.solviro.com/2/user/info", "{\"status\":true,\"shell\":1234}");
        // One record, with rmb 12.00 and id 5. The records list and the detail page both show
        // these values, so changing them means changing the assertions on those screens.
        serve("spend.solviro.com/shell/forward/list", "{\"status\":true,\"result\":{\"totalPages\":1,\"content\":["
                + "{\"id\":5,\"beanName\":\"黑豆提现\",\"createAt\":\"2020-05-01 10:00\",\"rmb\":\"12.00\",\"balance\":\"34\"}]}}");
        serve("apk1.solviro.com/2/accounts/pay/history/book/0/detail", "{\"status\":true,\"datas\":["
                + "{\"type\":34,\"money\":\"200\",\"createTime\":1588300000000}]}");
        final Activity cash = Robolectric.buildActivity(PutForwardActivity.class,
                new Intent(ReaderApplication.getContext(), PutForwardActivity.class)).setup().get();
        // Only the first check waits; once 12.34元 is shown, the raw 1234 is read straight away.
        assertTrue(screen(cash), settle(() -> screen(cash).contains("12.34元")));
        assertTrue(screen(cash).contains("1234"));

        cash.findViewById(R.id.tv_forward).performClick();
        final Activity records = opened(cash, RorwardRecActivity.class);
        assertTrue(screen(records), settle(() -> screen(records).contains("12.00元")));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_list);
        // Position 0 is the only record served, so its view holder exists once the list shows
        // 12.00元.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = opened(records, RorwardRecDetailActivity.class);
        assertTrue(screen(detail), screen(detail).contains("金额：12.00元") && screen(detail).contains("编号：5"));

        cash.findViewById(R.id.tv_change).performClick();
        // The looper is idled after the tv_change click so that the work the click posts runs
        // before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) cash.findViewById(R.id.et_ali_account)).setText("reader@example.com");
        ((EditText) cash.findViewById(R.id.et_real_name)).setText("王五");
        cash.findViewById(R.id.tv_forward_now).performClick();
        // Submitting is checked only through the next started activity, whose loadUrl extra must
        // equal Constants.INVITATION_WITHDRAW.
        assertEquals(Constants.INVITATION_WITHDRAW, shadowOf(cash).getNextStartedActivity().getStringExtra("loadUrl"));

        BeanSearchActivity.start(cash);
        final Activity beans = opened(cash, BeanSearchActivity.class);
        // The served entry of type 34 with money 200 must read as -200黑豆 and carry the label 黑豆消费.
        assertTrue(screen(beans), settle(() -> screen(beans).contains("-200黑豆")));
        assertTrue(screen(beans).contains("黑豆消费"));
    }
}

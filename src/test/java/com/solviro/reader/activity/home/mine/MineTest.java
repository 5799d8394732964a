/*
 * Exercises the home screen's Mine tab under Robolectric against a canned account response. It
 * checks that the balances, name and id reach the screen and that the VIP flag is stored through
 * ConfigService. A table of view id and activity class pairs is then walked in order. Each click
 * is matched against the next activity the home shadow reports as started.
 */
package com.solviro.reader.activity.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.mine.idea.MineIdeaListActivity;
import com.solviro.reader.activity.home.welfare.GiftExchangeActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.WalletActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.give.GiveCoinActivity;
import com.solviro.reader.activity.setting.message.MessageCenterActivity;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineTest extends AppCase {

    /** The Mine tab shows the account the server describes in /user/info, and each of its
     *  entries opens its screen. */
    @Test
    public void mineShowsTheAccountAndOpensItsEntries() throws Exception {
        // The balance values 128 and 36 are distinct from other numbers in the reply, so finding
        // both shows the account data has been rendered. The userVO value is itself a JSON string
        // nested inside the reply, hence the doubled escaping.
        serve("apk1.solviro.com/2/user/info", "{\"status\":true,\"userVO\":\"{\\\"writer\\\":false}\",\"sign\":true,\"giftExchange\":true,"
                + "\"money\":\"128\",\"coin\":36,\"shell\":5,\"isVip\":true,\"vipOverDay\":12,\"noticeCount\":0,"
                + "\"cardNumList\":[{\"type\":\"DISCOUNT\",\"num\":2}]}");
        // The name and id 505 shown in the header come from this login, while the money, coin and
        // VIP figures come from the served reply.
        logIn("{\"userId\":505,\"name\":\"书友甲\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.guide_view_mine).performClick();
        // The current screen text is the assertion message, so a timed-out wait reports what was
        // actually rendered.
        assertTrue(screen(home), settle(() -> screen(home).contains("128") && screen(home).contains("36")));
        String shown = screen(home);
        assertTrue(shown, shown.contains("书友甲") && shown.contains("( ID:505 )"));
        // The reply's isVip true must end up stored under the userIsVip key; the default false
        // means a key that was never written fails here.
        assertTrue(ConfigService.getBooleanValue("userIsVip", false));
        // Each row pairs a clickable view id with the activity class its click must start; two
        // different entries both expect LotteryActivity.
        Object[][] entries = {{R.id.mine_money, WalletActivity.class}, {R.id.ll_hy_yan_bi, MoneyActivity.class},
                {R.id.ll_hy_zeng_bi, GiveCoinActivity.class}, {R.id.ll_hy_hei_dou, BeanSearchActivity.class},
                {R.id.transaction_record, DealCheckActivity.class}, {R.id.mine_history, BookHistoryActivity.class},
                {R.id.ll_mine_idea, MineIdeaListActivity.class}, {R.id.mine_card, CardActivity.class},
                {R.id.beans_shop, LotteryActivity.class}, {R.id.mine_invite, LotteryActivity.class},
                {R.id.mine_gift_exchange, GiftExchangeActivity.class}, {R.id.mine_chat, AutoChatActivity.class},
                {R.id.mine_questions, FAQActivity.class}, {R.id.mine_settings, ConfigActivity.class},
                {R.id.mine_message, MessageCenterActivity.class}, {R.id.rl_mine_header, UserHomePageActivity.class}};
        for (Object[] entry : entries) {
            // An always-true condition is handed to settle before each click, giving queued work a
            // turn without waiting on anything in particular.
            settle(() -> true);
            home.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees the
            // start caused by its own click. A click that starts nothing throws a
            // NullPointerException here instead of failing the assertion.
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Tapping by visible label, besides the id-based click above, checks that the label also
        // leads to the idea list.
        tap(home, "我的想法");
        next(home, MineIdeaListActivity.class);
    }
}

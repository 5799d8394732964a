/*
 * Runs the sign-in page's four server actions under Robolectric: sign, turn on the reminder,
 * receive the streak gift, and repair a missed day. Each action's result is checked in the dialog
 * it opens. The sign-info reply is built from INFO, first as unsigned and, once signing is served,
 * as signed. Repair only runs when the current day of the month is past the 1st.
 */
package com.solviro.reader.activity.home.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

public class SignInTest extends AppCase {

    /**
     * The %s is filled with isSign's value. lateAward's code 7 is the streak condition sent back
     * when receiving the gift.
     */
    private static final String INFO = "{\"code\":\"ob-3\",\"result\":{\"isSign\":\"%s\",\"remindTime\":\"20\",\"isRemind\":false,"
            + "\"sign\":{\"detail\":\"\",\"repairDetail\":\"\"},\"shelf\":{\"list\":[]},\"shelfList\":[],\"allAward\":[],"
            + "\"lateAward\":{\"code\":7,\"lateDays\":3,\"obtain\":1,\"desc\":\"已连签4天\",\"description\":\"连签7天得礼包\"}}}";

    /** The sign-in page signs, turns the reminder on, receives the streak gift and repairs a
     *  missed day, each through the server, and shows what it answers. */
    @Test
    public void signRemindReceiveGiftAndRepair() throws Exception {
        serve("apk1.solviro.com/2/apk/user/get/sign", String.format(INFO, "false"));
        serve("apk1.solviro.com/2/apk/user/sign", "{\"code\":\"sign-2\",\"result\":{\"awardShellNum\":5}}");
        serve("apk1.solviro.com/2/apk/user/remind", "{\"code\":\"ob-3\"}");
        serve("apk1.solviro.com/2/apk/user/obtain/award", "{\"code\":\"sign-4\",\"result\":{\"desc\":\"领取成功\",\"coinNum\":20,\"cardNum\":1}}");
        serve("apk1.solviro.com/2/apk/user/attach/sign", "{\"code\":\"sign-8\",\"message\":\"\",\"result\":{\"awardShellNum\":2}}");
        logIn("{\"userId\":502,\"name\":\"签到人\"}");
        SignIndexActivity sign = Robolectric.buildActivity(SignIndexActivity.class, new Intent(ReaderApplication.getInstance(), SignIndexActivity.class)).setup().get();
        assertTrue(screen(sign), settle(() -> screen(sign).contains("立即签到") && screen(sign).contains("连签7天得礼包")));

        // Re-served as signed before the click, so the page's reload after signing shows the
        // signed state and its calendar.
        serve("apk1.solviro.com/2/apk/user/get/sign", String.format(INFO, "true"));
        sign.findViewById(R.id.ll_sign).performClick();
        assertTrue(settle(() -> dialogShows("签到成功") && screen(sign).contains("签到日历")));
        // The +5 comes from awardShellNum in the sign reply.
        assertTrue(dialogShows("+5"));

        sign.findViewById(R.id.click_remind_btn).performClick();
        // The reminder switch becomes checked once the server accepts the reminder request.
        assertTrue(settle(() -> ((Checkable) sign.findViewById(R.id.sign_remind_button)).isChecked()));

        sign.findViewById(R.id.tv_receive).performClick();
        // The gift dialog shows the reply's desc and its coinNum 20.
        assertTrue(settle(() -> dialogShows("领取成功") && dialogShows("赠币 +20")));
        // conditionValue=7 matches the lateAward code in INFO.
        assertTrue(String.valueOf(sent("/obtain/award").get(0).get("url")).endsWith("conditionValue=7"));

        // Day 1 is the day repaired, which must lie before today; on the 1st of a month this part
        // is skipped and repair goes unchecked.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1) {
            sign.findViewById(R.id.ll_sign).performClick();
            // With the day already signed, the sign button now opens the calendar dialog holding
            // the day grid.
            settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.grid_days) != null);
            GridView days = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_days);
            // Each day cell is a TextView; the one reading "1" is clicked through the grid at its
            // adapter position.
            for (int i = 0; i < days.getChildCount(); i++) {
                View day = days.getChildAt(i);
                if ("1".equals(((TextView) day).getText().toString())) {
                    days.performItemClick(day, days.getPositionForView(day), 0);
                }
            }
            // Repair asks for confirmation, and the request follows the positive button.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(settle(() -> dialogShows("补签成功")));
            Map<?, ?> form = (Map<?, ?>) sent("/attach/sign").get(0).get("form");
            // The posted date ends in -01, the day picked in the grid.
            assertTrue(String.valueOf(form), String.valueOf(form.get("time")).endsWith("-01"));
            assertEquals("POST", sent("/attach/sign").get(0).get("method"));
        }
    }

    /**
     * Looks only at the most recent dialog and only while it is showing, so text in a dismissed
     * dialog does not count.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && screen(dialog).contains(text);
    }
}

/*
 * Checks the newcomer red packet in the home store for a logged-in user. The mission info stub
 * offers an amount of 8, and the receive banner must show it. A tap must call mission prize with
 * that amount and open a dialog that reports the amount and the prize stub's timeLength of 30.
 */
package com.solviro.reader.activity.home.BookStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NoviceTaskTest extends AppCase {

    /** A logged-in user's store shows the newcomer red packet the server offers; taking it asks
     *  the server for the prize and shows what was received. */
    @Test
    public void storeOffersTheRedPacketAndReceivesIt() throws Exception {
        serve("apk1.solviro.com/2/mission/info", "{\"status\":true,\"result\":{\"level\":2,\"missionStatus\":2,\"amount\":8}}");
        serve("apk1.solviro.com/2/mission/prize", "{\"status\":true,\"result\":{\"level\":2,\"missionStatus\":1,\"amount\":8,\"timeLength\":30,\"hasNextLevel\":true}}");
        logIn("{\"userId\":501,\"name\":\"新人\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // isShown needs the view and all its ancestors to be visible. It therefore waits until the
        // info response has been applied.
        assertTrue(settle(() -> home.findViewById(R.id.rl_novice_task_receive).isShown()));
        assertEquals("8", ((TextView) home.findViewById(R.id.tv_prize_count)).getText().toString());
        home.findViewById(R.id.rl_novice_task_receive).performClick();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = screen(dialog);
        assertTrue(shown, shown.contains("恭喜您已领取8黑豆") && shown.contains("30分钟后还有哦"));
        // The prize request carries the amount, 8, from the info response as a query parameter.
        assertTrue(String.valueOf(sent("/mission/prize").get(0).get("url")).contains("amount=8"));
    }
}

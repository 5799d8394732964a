package com.solviro.reader.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.InvateFriendsDialog;
import com.solviro.reader.activity.lottery.LotteryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.AppHost;
import stub.StandInServer;

public class HomePopupTest extends AppCase {

    /** The APP_HOME_DIALOG_SOLVIRO shelf's image pops up once; tapping it opens its page. */
    @Test
    public void popupShownOncePerImageAndOpensItsPage() throws Exception {
        serve("apk1.solviro.com/2/recommend/shelfs", "{\"result\":true,\"data\":[{\"shelfId\":\"d\",\"list\":["
                + "{\"imageUrl\":\"https://img.solviro.com/pop1.png\",\"url\":\"https://h5.solviro.com/invite\"}]}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() instanceof InvateFriendsDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_invite).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.solviro.com/invite", page.getStringExtra("loadUrl"));

        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(settle(() -> StandInServer.requests().stream().filter(r -> r.get("url").toString().endsWith("APP_HOME_DIALOG_SOLVIRO")).count() == 2));
        AppHost.settle(1500, () -> false);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}

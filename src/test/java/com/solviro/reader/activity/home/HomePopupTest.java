/*
 * Checks the home popup that comes from the recommend shelfs response. The first HomeActivity must
 * show an InvateFriendsDialog for the served image, and its invite button must open
 * LotteryActivity on the item's url. A second HomeActivity fetches the same shelf again but must
 * show no dialog, because that image was already shown once.
 */
package com.solviro.reader.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        Intent page = next(home, LotteryActivity.class);
        assertEquals("https://h5.solviro.com/invite", page.getStringExtra("loadUrl"));

        // Clears the recorded dialogs, so the first activity's dialog cannot satisfy the check
        // below.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Two recorded requests for the popup shelf, one per activity, confirm that the second
        // activity fetched it too.
        assertTrue(settle(() -> sent("APP_HOME_DIALOG_SOLVIRO").size() == 2));
        // Waits with a condition that never holds, giving any late dialog time to appear before
        // asserting that none did.
        AppHost.settle(1500, () -> false);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}

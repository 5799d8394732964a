/*
 * Walks HomeActivity's bottom TabView through all four tabs and back to the first. Each time
 * exactly one fragment must be visible, and it must be the expected one. It then sends the red-dot
 * broadcast to show and hide the shelf dot, and finally presses back twice. The first back only
 * shows a toast and leaves the activity running; the second finishes it.
 */
package com.solviro.reader.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookStore.BookStoreFragment;
import com.solviro.reader.activity.home.discover.DiscoverFragment;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.widget.TabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTabsTest extends AppCase {

    /**
     * Returns the only fragment that is not hidden, or null if every fragment is hidden. The
     * assertion inside fails on a second visible fragment, so switching tabs must hide the others
     * rather than stack on top of them.
     */
    private static Fragment shown(HomeActivity home) {
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    /** The bottom tabs switch the fragments, a red dot follows its broadcast, back twice exits. */
    @Test
    public void tabsSwitchDotsFollowBroadcastBackTwiceExits() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabView tabs = (TabView) home.findViewById(R.id.tab_layout);
        assertTrue(shown(home) instanceof BookStoreFragment);
        tabs.getChildAt(1).performClick();
        // Called with a condition that is already true, between each click and the check of which
        // fragment is shown.
        settle(() -> true);
        assertTrue(shown(home) instanceof ShelfFragment);
        tabs.getChildAt(2).performClick();
        settle(() -> true);
        assertTrue(shown(home) instanceof DiscoverFragment);
        assertTrue(screen(home).contains("签到有礼"));
        tabs.getChildAt(3).performClick();
        settle(() -> true);
        assertTrue(shown(home) instanceof MineFragment);
        assertTrue(screen(home).contains("登录/注册"));
        tabs.getChildAt(0).performClick();
        settle(() -> true);
        assertTrue(shown(home) instanceof BookStoreFragment);

        View dot = home.findViewById(R.id.imageView_home_dote_shelf);
        // type carries an EnumRedDotType value. SHELF_SHOW must make the shelf dot VISIBLE, and
        // SHELF_HIDE must set it to GONE, not merely INVISIBLE.
        home.sendBroadcast(new Intent("intent_filter_red_dot").putExtra("type", EnumRedDotType.SHELF_SHOW.getValue()));
        settle(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        home.sendBroadcast(new Intent("intent_filter_red_dot").putExtra("type", EnumRedDotType.SHELF_HIDE.getValue()));
        settle(() -> true);
        assertEquals(View.GONE, dot.getVisibility());

        // The same ACTION_DOWN event is passed twice, by calling onKeyDown directly rather than
        // dispatching it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}

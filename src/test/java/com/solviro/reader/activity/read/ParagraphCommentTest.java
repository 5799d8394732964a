/*
 * Covers paragraph ideas in the reader. The chapter reply and three paragraph-review endpoints are
 * served first. The test then checks the count, a posted idea and the idea list through the page's
 * Line objects. A paragraph is identified by the MD5 of its text, so the served count and the
 * posted pmd5 must come from the same string. countedLine finds the line that carries a badge,
 * count reads the badge, and touch turns positions into a press held for a given time.
 */
package com.solviro.reader.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.page.Line;
import com.solviro.reader.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Map;

import stub.AppHost;

/** Native graphics, so that the page's lines get the heights and places the user sees. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParagraphCommentTest extends AppCase {

    /** The reader shows the server's count at the paragraph's end; a long press writes an idea
     *  on it, and a tap on the count lists the paragraph's ideas. */
    @Test
    public void countsWriteAndListIdeasOfAParagraph() throws Exception {
        ReaderApplication app = ReaderApplication.getInstance();
        grantStorage();
        // The hash is of the first paragraph's text exactly as it appears in the message; both the
        // served count and the sent pmd5 use it.
        String pmd5 = MD5.MD5("雨下了一夜。");
        serve("apk1.solviro.com/2/chapter1/12", "{\"result\":true,\"chapterId\":101,\"title\":\"第一章 雨夜\","
                + "\"message\":\"雨下了一夜。\\n天亮时他走了。\",\"preChapterId\":-1,\"nextChapterId\":102,\"isFirst\":true}");
        // A count of 2 for that paragraph; after the idea is posted, the badge should read 3.
        serve("barrage.solviro.com/apk/paragraph/101/review/list", "{\"result\":[{\"pmd5\":\"" + pmd5 + "\",\"count\":2,\"hasReview\":false}]}");
        serve("barrage.solviro.com/apk/paragraph/review/list/101", "{\"result\":[{\"userName\":\"甲\",\"content\":\"好大的雨\",\"showTime\":\"刚刚\"}]}");
        serve("barrage.solviro.com/apk/paragraph/review/add", "{\"status\":true}");
        Intent intent = new Intent(app, ReadActivity.class).putExtra("bookId", 12).putExtra("bookName", "雨夜来客");
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        ReadFragment fragment = (ReadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        // countedLine gives null until a page exists, and count passes that null on, so the check
        // keeps failing until the badge reads 2.
        assertTrue(settle(() -> "2".equals(count(countedLine(fragment)))));

        // touches go to the read view at the place of the page's text on screen
        View readView = activity.findViewById(R.id.read_view);
        View pageView = fragment.readView.getReadViewPager().getCurrentView().findViewWithTag("page_view");
        int[] at = new int[2];
        // Line and badge positions are relative to the page view, so its window offset is added to
        // them.
        pageView.getLocationInWindow(at);
        // Held for 800 ms, 30 pixels in and 5 above the line's y, as a long press on the counted
        // line.
        touch(readView, at[0] + 30, at[1] + countedLine(fragment).getY() - 5, 800);
        PopupWindow floatWindow = shadowOf(app).getLatestPopupWindow();
        // The long press opens a popup with the add-idea action; tapping that action makes the
        // edit box the latest popup.
        floatWindow.getContentView().findViewById(R.id.tv_add_idea).performClick();
        View edit = shadowOf(app).getLatestPopupWindow().getContentView();
        ((TextView) edit.findViewById(R.id.et_idea_edit)).setText("雨声真好听");
        edit.findViewById(R.id.button_send).performClick();
        assertTrue(settle(() -> "3".equals(count(countedLine(fragment)))));
        // The posted form must carry the paragraph's hash and the text that was typed.
        Map<?, ?> sent = form("/apk/paragraph/review/add");
        assertEquals(pmd5, sent.get("pmd5"));
        assertEquals("雨声真好听", sent.get("content"));

        // the count is placed where the page draws it
        pageView.draw(new Canvas(Bitmap.createBitmap(pageView.getWidth(), pageView.getHeight(), Bitmap.Config.ARGB_8888)));
        View badge = countedLine(fragment).getEndView();
        // A 50 ms touch just inside the badge counts as a tap and opens the popup listing the
        // paragraph's ideas.
        touch(readView, at[0] + badge.getX() + 10, at[1] + badge.getY() + 5, 50);
        PopupWindow ideas = shadowOf(app).getLatestPopupWindow();
        assertTrue(settle(() -> AppHost.screen(ideas.getContentView()).toString().contains("好大的雨")));
    }

    /**
     * Returns the first line on the current page that has an end view, or null when there is no
     * page or no such line.
     */
    private static Line countedLine(ReadFragment fragment) {
        if (fragment.getCurrentPage() != null) {
            for (Object line : fragment.getCurrentPage().getList()) {
                if (((Line) line).getEndView() != null) {
                    return (Line) line;
                }
            }
        }
        return null;
    }

    private static String count(Line line) {
        return line == null ? null : ((TextView) line.getEndView().findViewById(R.id.tv_idea_count)).getText().toString();
    }

    /** A finger held on the view for millis. */
    private static void touch(View view, float x, float y, long millis) {
        // Both events share the down time. The up event's time is read after idling, so the gap
        // between the events equals the hold.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the looper for millis lets time-based handlers, such as a long press, fire while
        // the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}

/*
 * Reads a two-chapter book from served replies. chapter builds a reply with forty numbered
 * paragraphs, and PaidChapterTest also uses it. turn presses a volume key and lets the main looper
 * run for a second. The test waits until the next chapter's extras are stored and the first page
 * counter shows. It then takes chapter one's measured page count and turns through it into chapter
 * two and back.
 */
package com.solviro.reader.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.solviro.reader.AppCase;
import com.solviro.reader.model.service.ChapterService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Native graphics: the pages are cut by the measured text, as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadChapterTest extends AppCase {

    /** A chapter reply as the reader parses it, its text forty paragraphs of line. */
    static String chapter(int id, String title, int pre, int next, String line) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            // The separator is a backslash followed by n, written into the JSON string, so the
            // parsed message has real newlines. With line X the text reads 1X, 2X, and so on up to
            // 40X.
            text.append(i == 1 ? "" : "\\n").append(i).append(line);
        }
        // isFirst is true exactly when pre is -1, and -1 is used for a missing neighbour on either
        // side.
        return "{\"result\":true,\"chapterId\":" + id + ",\"title\":\"" + title + "\",\"isFirst\":" + (pre == -1)
                + ",\"preChapterId\":" + pre + ",\"nextChapterId\":" + next + ",\"message\":\"" + text + "\"}";
    }

    /** Turns a page with the volume keys, as the reader allows by default. */
    static void turn(ReadActivity reader, int keyCode) throws Exception {
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // One second of looper time lets the work the turn posts finish before the next check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The reader loads the first chapter, saves it, pages it, and turns through it into the
     *  next chapter and back. */
    @Test
    public void readerPagesTheChapterAndTurnsIntoTheNext() throws Exception {
        serve("apk1.solviro.com/2/chapter1/1001", chapter(5001, "第一章 下山", -1, 5002, "山路很长，少年背着剑慢慢往下走。"));
        // The second path ends in 5001, the chapter this reply follows.
        serve("apk1.solviro.com/2/chapter2/1001/5001", chapter(5002, "第二章 渡口", 5001, -1, "江面很宽，老人撑着船慢慢过江。"));
        final ReadActivity reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra("bookId", 1001).putExtra("bookName", "青山夜行录")).setup().get();
        final ReadFragment fragment = reader.getReadFragment();
        // The wait includes 5002's extras, so the next chapter is present before the test turns
        // into it.
        assertTrue(screen(reader), settle(() -> ChapterService.getChapterExtras(1001, 5002) != null && screen(reader).contains("1/")));
        // The page count comes from measured text, so it is read rather than fixed; the test only
        // needs it to be more than one.
        int pages = fragment.pageList.size();
        assertTrue(screen(reader), pages > 1 && screen(reader).contains("1/" + pages));
        assertTrue(fragment.getCurrentPage().getPageString().contains("1山路很长"));
        assertTrue(ChapterService.getChapterContent(1001, 5001).getData().startsWith("1山路很长"));

        // pages − 1 presses reach the last page, and one more press crosses into 5002.
        for (int i = 1; i < pages; i++) {
            turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        assertTrue(screen(reader), screen(reader).contains("第一章 下山") && screen(reader).contains(pages + "/" + pages));
        turn(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(5002, fragment.currChapterId);
        assertTrue(screen(reader), screen(reader).contains("1/" + fragment.pageList.size()));
        assertTrue(fragment.getCurrentPage().getPageString().contains("1江面很宽"));

        // The first press back returns to 5001's last page, and the second to the page before it,
        // pages − 1.
        turn(reader, KeyEvent.KEYCODE_VOLUME_UP);
        turn(reader, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(5001, fragment.currChapterId);
        assertTrue(screen(reader), screen(reader).contains((pages - 1) + "/" + pages));
    }
}

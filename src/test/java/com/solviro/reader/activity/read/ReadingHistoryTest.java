/*
 * Checks that a reading position outlives the reader and can be reopened from reading history. The
 * test reads book 12 to its second page, reopens it from BookHistoryActivity at that page, and
 * then deletes the history entry.
 */
package com.solviro.reader.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReadingHistoryTest extends ReaderCase {

    /** The page reached is kept for the book; reading history lists the book, opens it there, and
     *  deletes it. */
    @Test
    public void positionKeptHistoryOpensAndDeletes() throws Exception {
        ReadActivity reader = openBook12();
        // A volume-down key release turns the page, so the 40-paragraph chapter moves from page 1
        // to its last page, 2/2.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(screen(reader), settle(() -> screen(reader).contains("2/2")));
        // Waits until the bookmark for book 12 exists and records a position past 1, which shows
        // the turned page was saved.
        assertTrue(settle(() -> BookmarkService.getBookmark(12) != null && BookmarkService.getBookmark(12).getPosition() > 1));
        reader.finish();

        BookHistoryActivity history = Robolectric.buildActivity(BookHistoryActivity.class).setup().get();
        assertTrue(screen(history), screen(history).contains("雨夜来客"));
        ListView list = (ListView) history.findViewById(R.id.list_history);
        // Row 0 is the only history entry; 12 is passed as its item id.
        list.performItemClick(list.getChildAt(0), 0, 12);
        Intent open = shadowOf(history).getNextStartedActivity();
        // The history entry holds chapter 101, the id the server gave, even though the reader was
        // first opened with chapterId 0.
        assertEquals(101, open.getIntExtra("chapterId", 0));
        ReadActivity again = Robolectric.buildActivity(ReadActivity.class, open).setup().get();
        assertTrue(screen(again), settle(() -> screen(again).contains("2/2")));

        // Deleting through the row's own delete view must empty the history service at once; the
        // list on screen only has to catch up inside settle.
        list.getChildAt(0).findViewById(R.id.layout_delete).performClick();
        assertTrue(BookHistoryService.listBookHistory().isEmpty());
        assertTrue(screen(history), settle(() -> !screen(history).contains("雨夜来客")));
    }
}

/*
 * Checks that choosing a chapter in either of two places makes the reader load that chapter:
 * ChapterListActivity's expandable catalogue, and the catalogue drawer opened from the reader's
 * footer. The catalogue stub groups chapters under volume entries. The started intent's chapterId
 * proves the first choice. The chapter1 stub is re-served with different text before each load, so
 * a change in the reader's page text shows that a new load happened.
 */
package com.solviro.reader.activity.chapterlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.view.ReadView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChapterListTest extends AppCase {

    /**
     * Builds a chapter1 response body. The title and text are spliced in without escaping, so they
     * must not contain quotes or backslashes.
     */
    private static String chapter(int id, String title, String text) {
        return "{\"result\":true,\"chapterId\":" + id + ",\"title\":\"" + title + "\",\"message\":\"" + text + "\"}";
    }

    /** Clicks the chapter at child of group in list, as a tap on its row does. */
    private static void click(ExpandableListView list, int group, int child) {
        // Rows in an ExpandableListView are clicked by flat position over groups and their visible
        // children, so the packed (group, child) position is converted first. For the same reason
        // the drawer's second group is expanded before its child is clicked.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // No row view is passed. The adapter's own child id is passed so that listeners reading
        // the id get the real one.
        list.performItemClick(null, flat, list.getExpandableListAdapter().getChildId(group, child));
    }

    /** The catalogue shows in volumes; a chapter picked in ChapterListActivity or in the reader's
     *  drawer is the chapter the reader loads. */
    @Test
    public void catalogueJumpsToTheChosenChapter() throws Exception {
        // There are two volumes: group 0 holds 5001 and 5002, and group 1 holds 6001. So click (0,
        // 1) below picks 5002, and (1, 0) picks 6001.
        serveCatalogue(1001, catalogueEntry(500, "第一卷 下山", true, 0), catalogueEntry(5001, "第一章 下山", false, 0),
                catalogueEntry(5002, "第二章 渡口", false, 0), catalogueEntry(600, "第二卷 江南", true, 0), catalogueEntry(6001, "第三章 夜雨", false, 0));
        final Activity list = Robolectric.buildActivity(ChapterListActivity.class, new Intent()
                .putExtra("bookId", 1001).putExtra("bookName", "青山夜行录")).setup().get();
        assertTrue(screen(list), settle(() -> screen(list).contains("第二章 渡口")));
        assertTrue(screen(list), screen(list).contains("第一卷 下山") && screen(list).contains("第二卷 江南"));

        click((ExpandableListView) list.findViewById(R.id.list_view), 0, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(5002, intent.getIntExtra("chapterId", 0));
        // Served before the reader is built, because the reader asks for the chapter while it is
        // being set up.
        serve("apk1.solviro.com/2/chapter1/1001", chapter(5002, "第二章 渡口", "江面很宽。"));
        final ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertTrue(settle(() -> screen(reader).contains("1/1")));
        assertTrue(reader.getReadFragment().getCurrentPage().getPageString().contains("江面很宽。"));

        ((ReadView) reader.findViewById(R.id.read_view)).getPopFooterView().findViewById(R.id.footer_chapter_list).performClick();
        // Re-served before the drawer click so that the next load returns the third chapter's
        // text.
        serve("apk1.solviro.com/2/chapter1/1001", chapter(6001, "第三章 夜雨", "夜里下起了雨。"));
        final ExpandableListView drawer = (ExpandableListView) reader.findViewById(R.id.list_view);
        // Waits until the drawer's adapter lists both volumes before group 1 is expanded and
        // clicked.
        assertTrue(settle(() -> drawer.getExpandableListAdapter().getGroupCount() == 2));
        drawer.expandGroup(1);
        click(drawer, 1, 0);
        assertTrue(settle(() -> reader.getReadFragment().getCurrentPage().getPageString().contains("夜里下起了雨。")));
    }
}

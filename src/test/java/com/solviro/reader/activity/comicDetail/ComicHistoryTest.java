/*
 * Follows a comic's read position from its reading screen into ComicMark and back out through two
 * entry points. The comic is put on the shelf and read from ComicDetailActivity. A finished load
 * of the chapter 5 page is simulated before the reading activity is torn down. After that the
 * bookmark must hold chapter 5, and both BookHistoryActivity and the Mine tab of HomeActivity must
 * open ComicReadActivity on that same chapter URL. opensChapter5 holds the check the two entry
 * points share.
 */
package com.solviro.reader.activity.comicDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ComicHistoryTest extends AppCase {

    /**
     * The URL's last path segment, 5, is the chapter id the bookmark must hold once this page has
     * finished loading.
     */
    private static final String CHAPTER_5 = "http://w.solviro.com/dialogue/comic/31/5";

    /** The comic its next screen opens loads the chapter kept in ComicMark. */
    private static void opensChapter5(Activity from) {
        ComicReadActivity reader = opened(from, ComicReadActivity.class);
        assertEquals(CHAPTER_5, shadowOf((WebView) reader.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(screen(reader), screen(reader).contains("山海漫游"));
    }

    /** A comic read from its detail page keeps its chapter in ComicMark; reading history and
     *  Mine's recent reading list it and open it there. */
    @Test
    public void historyAndMineOpenTheComicWhereItWasLeft() throws Exception {
        // Seeds the shelf with comic 31 and its name. Both the history screen and the Mine screen
        // are later expected to show that name.
        ComicService.addBookToShelf(new JSONObject("{\"id\":31,\"name\":\"山海漫游\",\"user\":{\"name\":\"丙\"}}"));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class).putExtra("comicId", 31);
        ComicDetailActivity comicDetail = Robolectric.buildActivity(ComicDetailActivity.class, detail).setup().get();
        comicDetail.findViewById(R.id.btn_comic_read).performClick();
        ActivityController<ComicReadActivity> first = Robolectric.buildActivity(ComicReadActivity.class,
                shadowOf(comicDetail).getNextStartedActivity()).setup();
        WebView web = (WebView) first.get().findViewById(R.id.web_view);
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand
        // with the chapter 5 URL, as a real load would call it.
        shadowOf(web).getWebViewClient().onPageFinished(web, CHAPTER_5);
        // Pause, stop and destroy run the reader's exit lifecycle. Anything the reader saves on
        // leaving is therefore done before the bookmark is read.
        first.pause().stop().destroy();
        assertEquals(5, ComicMarkService.getBookmark(31).getChapterId());

        BookHistoryActivity history = Robolectric.buildActivity(BookHistoryActivity.class).setup().get();
        assertTrue(screen(history), screen(history).contains("山海漫游"));
        ListView list = (ListView) history.findViewById(R.id.list_history);
        // Clicks the first row, passing 31, the comic id, as the item id.
        list.performItemClick(list.getChildAt(0), 0, 31);
        opensChapter5(history);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches to the Mine tab. Its recent-reading line only shows after settle.
        home.findViewById(R.id.guide_view_mine).performClick();
        assertTrue(screen(home), settle(() -> screen(home).contains("最近阅读《山海漫游》")));
        home.findViewById(R.id.textView_mine_recent).performClick();
        opensChapter5(home);
    }
}

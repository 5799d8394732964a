/*
 * Checks following a book from two places: the reader's top bar and the book options screen. The
 * follow is seen through BookService's local store. The book appears there after the follow reply
 * and is gone after the unfollow. Each step first serves the reply it will read. The requests
 * actually made are then checked through sent, with their full query strings.
 */
package com.solviro.reader.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookconfig.BookConfigActivity;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.service.BookService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookConfigTest extends ReaderCase {

    /** The reader's top bar puts the book on the shelf; its options page turns the update notice
     *  and auto-subscribe as the server answers, and takes the book off the shelf. */
    @Test
    public void shelfFromTheReaderAndTheBookOptions() throws Exception {
        logIn("{\"userId\":7,\"name\":\"读者\"}");
        // The follow reply carries the book's name, and the name check against BookService depends
        // on it.
        serve("apk1.solviro.com/2/book/follow/12", "{\"result\":true,\"data\":{\"bookId\":12,\"name\":\"雨夜来客\",\"author\":\"甲\"}}");
        ReadActivity reader = openBook12();
        // The top bar that holds the follow button is opened by a middle tap.
        tapMiddle(reader.getReadFragment().readView);
        TextView follow = (TextView) reader.getReadFragment().readView.getPopActionBarView().findViewById(R.id.read_top_follow);
        follow.performClick();
        assertTrue(settle(() -> "已关注".contentEquals(follow.getText())));
        assertTrue(!sent("GET https://apk1.solviro.com/2/book/follow/12?add=true").isEmpty());
        assertEquals("雨夜来客", BookService.getBook(12).getBookName());

        // auto false here makes the second row's toggle start unchecked.
        serve("apk1.solviro.com/2/book/12/autoSubscribe", "{\"result\":true,\"auto\":false}");
        Intent intent = new Intent(reader, BookConfigActivity.class).putExtra("bookId", 12);
        BookConfigActivity options = Robolectric.buildActivity(BookConfigActivity.class, intent).setup().get();
        assertTrue(screen(options), settle(() -> screen(options).contains("自动订阅") && screen(options).contains("已追")));
        ListView rows = (ListView) options.findViewById(R.id.list_view);
        // Rows are taken by position: row 0 is the update notice and row 1 is auto-subscribe.
        Checkable notice = (Checkable) rows.getChildAt(0).findViewById(R.id.toggle_button);
        Checkable auto = (Checkable) rows.getChildAt(1).findViewById(R.id.toggle_button);
        assertTrue(notice.isChecked() && !auto.isChecked());
        // Turning the notice row off shows up as the stored follow status becoming READED.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(EnumFollowStatus.READED.getValue(), BookService.getBook(12).getFollowStatus());
        // Opened again with the notice off, the book still shows as followed.
        BookConfigActivity again = Robolectric.buildActivity(BookConfigActivity.class, intent).setup().get();
        // Besides the auto-subscribe label, the wait also needs quiet() to hold before the follow
        // label is checked.
        assertTrue(screen(again), settle(() -> screen(again).contains("自动订阅") && quiet()));
        assertTrue(screen(again), screen(again).contains("已追") && !screen(again).contains("追书"));

        // The reply is switched to auto true before the click, because the toggle is expected to
        // follow the server's answer.
        serve("apk1.solviro.com/2/book/12/autoSubscribe", "{\"result\":true,\"auto\":true}");
        // rows and auto still belong to the first options screen, not to the one opened again.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(settle(() -> auto.isChecked()));
        assertTrue(!sent("POST https://apk1.solviro.com/2/book/12/autoSubscribe?auto=true").isEmpty());

        // A bare result true serves as the unfollow reply. Afterwards the request must carry
        // add=false and the source tag, and the local book must be gone.
        serve("apk1.solviro.com/2/book/follow/12", "{\"result\":true}");
        options.findViewById(R.id.follow_button).performClick();
        assertTrue(screen(options), settle(() -> screen(options).contains("追书")));
        assertTrue(!sent("GET https://apk1.solviro.com/2/book/follow/12?add=false&sourceFrom=BookConfigFragment").isEmpty());
        assertNull(BookService.getBook(12));
    }
}

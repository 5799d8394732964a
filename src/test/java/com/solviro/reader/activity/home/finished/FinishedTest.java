/*
 * Checks FinishedActivity's two entries. The search layout starts FinishedSearchActivity. The
 * classify layout opens FinishedClassifyActivity, which lists both books from the search stub.
 * Exactly one recorded request contains sale=true. Tapping the second book starts
 * BookDetailActivity for id 32.
 */
package com.solviro.reader.activity.home.finished;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FinishedTest extends AppCase {

    /** The finished-books page opens its search and its classify list; the list shows the sale
     *  books the server gives and a tap opens the book. */
    @Test
    public void classifyListsBooksOnSaleAndOpensOne() throws Exception {
        serve("search.solviro.com/apk/all", "{\"data\":{\"totalPages\":1,\"content\":["
                + "{\"id\":31,\"name\":\"旧城往事\",\"authorname\":\"丙\",\"sortname\":\"都市\"},"
                + "{\"id\":32,\"name\":\"长河落日\",\"authorname\":\"丁\",\"sortname\":\"历史\"}]}}");
        FinishedActivity finished = Robolectric.buildActivity(FinishedActivity.class).setup().get();
        // Waits until the search layout exists before clicking it.
        settle(() -> finished.findViewById(R.id.layout_search) != null);
        finished.findViewById(R.id.layout_search).performClick();
        next(finished, FinishedSearchActivity.class);
        finished.findViewById(R.id.layout_classify).performClick();
        FinishedClassifyActivity classify = opened(finished, FinishedClassifyActivity.class);
        assertTrue(screen(classify), settle(() -> screen(classify).contains("长河落日")));
        assertTrue(screen(classify), screen(classify).contains("旧城往事"));
        // Exactly one request asked for sale books; a repeated or missing request fails here.
        assertTrue(sent("sale=true").size() == 1);
        tap(classify, "长河落日");
        Intent book = next(classify, BookDetailActivity.class);
        assertEquals(32, book.getIntExtra("bookId", 0));
    }
}

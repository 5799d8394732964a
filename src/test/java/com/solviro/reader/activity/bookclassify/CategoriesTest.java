package com.solviro.reader.activity.bookclassify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CategoriesTest extends AppCase {

    /** A category opens its sorted list; a filter reloads it; a book opens its detail page. */
    @Test
    public void categoryOpensItsSortedList() throws Exception {
        serve("apk1.solviro.com/2/sort/list", "{\"result\":true,\"data\":[{\"sortId\":4,\"name\":\"都市\"},{\"sortId\":6,\"name\":\"玄幻\"}]}");
        serve("search.solviro.com/apk/all", "{\"data\":{\"totalPages\":1,\"content\":[{\"id\":61,\"name\":\"星河剑\",\"authorname\":\"丁\",\"introduce\":\"剑出星河\",\"sortname\":\"玄幻\"}]}}");
        final BookClassifyActivity classify = Robolectric.buildActivity(BookClassifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookClassifyActivity.class)).setup().get();
        assertTrue(screen(classify), settle(() -> screen(classify).contains("玄幻")));
        tap(classify, "玄幻");
        final BookClassifyDetialActivity sorted = opened(classify, BookClassifyDetialActivity.class);
        assertTrue(screen(sorted), settle(() -> screen(sorted).contains("星河剑")));
        assertTrue(screen(sorted).contains("text_toolbar_title: 玄幻"));
        tap(sorted, "完结");
        String search = "https://search.solviro.com/apk/all?";
        assertTrue(settle(() -> sent(search).size() == 2));
        String first = sent(search).get(0).get("url").toString();
        String filtered = sent(search).get(1).get("url").toString();
        assertTrue(first, first.startsWith("https://search.solviro.com/apk/all?") && first.contains("sort=6") && !first.contains("finish"));
        assertTrue(filtered, filtered.contains("sort=6") && filtered.contains("finish=true") && filtered.contains("page=1"));
        tap(sorted, "星河剑");
        Intent detail = next(sorted, BookDetailActivity.class);
        assertEquals(61, detail.getIntExtra("bookId", 0));
    }
}

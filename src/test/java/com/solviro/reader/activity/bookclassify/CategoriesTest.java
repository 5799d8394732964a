package com.solviro.reader.activity.bookclassify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.Taps;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.StandInServer;

public class CategoriesTest extends AppCase {

    /** A category opens its sorted list; a filter reloads it; a book opens its detail page. */
    @Test
    public void categoryOpensItsSortedList() throws Exception {
        serve("apk1.solviro.com/2/sort/list", "{\"result\":true,\"data\":[{\"sortId\":4,\"name\":\"都市\"},{\"sortId\":6,\"name\":\"玄幻\"}]}");
        serve("search.solviro.com/apk/all", "{\"data\":{\"totalPages\":1,\"content\":[{\"id\":61,\"name\":\"星河剑\",\"authorname\":\"丁\",\"introduce\":\"剑出星河\",\"sortname\":\"玄幻\"}]}}");
        final BookClassifyActivity classify = Robolectric.buildActivity(BookClassifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookClassifyActivity.class)).setup().get();
        assertTrue(screen(classify), settle(() -> screen(classify).contains("玄幻")));
        Taps.tap(classify, "玄幻");
        Intent intent = shadowOf(classify).getNextStartedActivity();
        final BookClassifyDetialActivity sorted = Robolectric.buildActivity(BookClassifyDetialActivity.class, intent).setup().get();
        assertTrue(screen(sorted), settle(() -> screen(sorted).contains("星河剑")));
        assertTrue(screen(sorted).contains("text_toolbar_title: 玄幻"));
        Taps.tap(sorted, "完结");
        assertTrue(settle(() -> searches().size() == 2));
        String first = searches().get(0);
        String filtered = searches().get(1);
        assertTrue(first, first.startsWith("https://search.solviro.com/apk/all?") && first.contains("sort=6") && !first.contains("finish"));
        assertTrue(filtered, filtered.contains("sort=6") && filtered.contains("finish=true") && filtered.contains("page=1"));
        Taps.tap(sorted, "星河剑");
        Intent detail = shadowOf(sorted).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(61, detail.getIntExtra("bookId", 0));
    }

    private static List<String> searches() {
        List<String> urls = new ArrayList<>();
        for (Map<String, Object> request : StandInServer.requests()) {
            if (request.get("url").toString().startsWith("https://search.solviro.com/apk/all?")) {
                urls.add(request.get("url").toString());
            }
        }
        return urls;
    }
}

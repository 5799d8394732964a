package com.solviro.reader.activity.bookLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stub.StandInServer;

public class LibraryFilterTest extends AppCase {

    /** The library opened for free books lists them; the drawer's filters reload the list. */
    @Test
    public void filtersReloadTheLibrary() throws Exception {
        serve("apk1.solviro.com/2/all", "{\"result\":true,\"data\":[{\"bookId\":1,\"bookName\":\"免费甲\"},{\"bookId\":2,\"bookName\":\"免费乙\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookLibraryActivity.class).putExtra("free", "true");
        final BookLibraryActivity library = Robolectric.buildActivity(BookLibraryActivity.class, intent).setup().get();
        assertTrue(screen(library), settle(() -> screen(library).contains("免费乙")));
        serve("apk1.solviro.com/2/all", "{\"result\":true,\"data\":[{\"bookId\":3,\"bookName\":\"玄幻完本\"}]}");
        tap(library, "筛选");
        tap(library, "玄幻");
        tap(library, "完本");
        tap(library, "确定");
        assertTrue(screen(library), settle(() -> screen(library).contains("玄幻完本")));
        assertFalse(screen(library).contains("免费乙"));
        List<Map<String, Object>> requests = StandInServer.requests();
        String filter = "/2/all?sort=%s&publication=&words=-1&updateDay=-1&free=true&finish=%s&hasHongBao=&group=0&order=0&pageSize=20&pageNo=1";
        assertTrue(requests.get(0).get("url").toString().endsWith(String.format(filter, "0", "")));
        assertTrue(requests.get(1).get("url").toString().endsWith(String.format(filter, "6", "true")));

        // After those short pages, a full page for a new filter still pages at the bottom, with the
        // footer row back: a failed page 2 shows it to tap for a retry.
        serve("apk1.solviro.com/2/all", "{\"result\":true,\"data\":[" + bookRows("整页", 1, 20, "玄幻") + "]}");
        tap(library, "筛选");
        tap(library, "连载");
        tap(library, "确定");
        assertTrue(screen(library), settle(() -> screen(library).contains("整页1")));
        serve("apk1.solviro.com/2/all", "{\"result\":false}");
        assertTrue(screen(library), settle(() -> scrolled(library, library.findViewById(R.id.list_view)).contains("加载失败，点击重试")));
        String page2 = "finish=false&hasHongBao=&group=0&order=0&pageSize=20&pageNo=2";
        assertEquals(1, sent(page2).size());
        tap(library, "加载失败，点击重试");
        assertTrue(settle(() -> sent(page2).size() == 2));
    }
}

package com.solviro.reader.activity.booklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BookListsTest extends AppCase {

    private static Intent list(String url, String title, boolean showTop) {
        return new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class)
                .putExtra("bookListUrl", url).putExtra("title", title).putExtra("showTop", showTop);
    }

    private static void opensBook(Activity activity, String name, int bookId) throws Exception {
        tap(activity, name);
        Intent detail = next(activity, BookDetailActivity.class);
        assertEquals(bookId, detail.getIntExtra("bookId", 0));
    }

    /** A shelf's "more" list shows the ranking's groups with the rank of each book. */
    @Test
    public void topListRanksBooksInGroups() throws Exception {
        serve("apk1.solviro.com/2/rank/2", "{\"result\":true,\"data\":[{\"group\":true,\"name\":\"男生榜\"}," + bookRows("男频", 1, 4, "历史")
                + ",{\"group\":true,\"name\":\"女生榜\"}," + bookRows("女频", 5, 6, "历史") + "]}");
        final BookListActivity activity = Robolectric.buildActivity(BookListActivity.class, list("/rank/2", "热门连载", true)).setup().get();
        assertTrue(screen(activity), settle(() -> screen(activity).contains("男频1")));
        String seen = scrolled(activity, activity.findViewById(R.id.list_view));
        assertTrue(seen, seen.matches("(?s).*男生榜.*rank_count_bg: 4\n\\s*\\S+: 男频4.*女生榜.*rank_count_bg: 2\n\\s*\\S+: 女频6.*"));
        opensBook(activity, "女频6", 6);
    }

    /** A category's list loads twenty rows a page and the next page when scrolled to the bottom. */
    @Test
    public void sortListLoadsNextPage() throws Exception {
        serve("apk1.solviro.com/2/sort/3", "{\"result\":true,\"data\":[" + bookRows("第一页", 1, 20, "历史") + "]}");
        final BookListActivity activity = Robolectric.buildActivity(BookListActivity.class, list("/sort/3", "历史", false)).setup().get();
        assertTrue(screen(activity), settle(() -> screen(activity).contains("第一页1")));
        serve("apk1.solviro.com/2/sort/3", "{\"result\":true,\"data\":[" + bookRows("第二页", 21, 23, "历史") + "]}");
        assertTrue(settle(() -> scrolled(activity, activity.findViewById(R.id.list_view)).contains("第二页23")));
        assertTrue(!sent("/sort/3?pageSize=20&pageNo=2").isEmpty());
        opensBook(activity, "第二页23", 23);
    }

    /** The free shelf's "more" list shows the shelf's items. */
    @Test
    public void moreListShowsTheShelfItems() throws Exception {
        serve("apk1.solviro.com/2/recommend/shelfs", "{\"result\":true,\"data\":[{\"shelfId\":\"free1\",\"items\":[" + bookRows("限免", 1, 3, "历史") + "]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMoreActivity.class)
                .putExtra("bookListUrl", "/recommend/shelfs?shelfs=free1").putExtra("title", "限时免费").putExtra("showTop", true);
        final BookMoreActivity activity = Robolectric.buildActivity(BookMoreActivity.class, intent).setup().get();
        assertTrue(screen(activity), settle(() -> screen(activity).contains("限免3")));
        opensBook(activity, "限免2", 2);
    }
}

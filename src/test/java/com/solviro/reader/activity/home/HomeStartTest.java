/*
 * Smoke test that the application class from the manifest starts and that HomeActivity's store tab
 * renders the recommend template. The template has two shelves, and the second, named shelf's two
 * books must appear on screen.
 */
package com.solviro.reader.activity.home;

import static org.junit.Assert.assertTrue;

import com.solviro.reader.AppCase;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeStartTest extends AppCase {

    /** The app starts from its manifest and the store tab shows the template's shelves and books. */
    @Test
    public void storeShowsTheTemplateShelvesAndBooks() throws Exception {
        serve("apk1.solviro.com/2/recommend/template", "{\"result\":true,\"data\":["
                + "{\"shelfId\":\"a\",\"shelfName\":\"头条\",\"layoutId\":4,\"list\":[{\"bookId\":7,\"bookName\":\"第一本\"}]},"
                + "{\"shelfId\":\"b\",\"shelfName\":\"测试书架\",\"layoutId\":1,\"type\":2,\"list\":["
                + "{\"bookId\":11,\"bookName\":\"雨夜来客\",\"authorName\":\"甲\"},"
                + "{\"bookId\":12,\"bookName\":\"南山有信\",\"authorName\":\"乙\"}]}]}");
        // Robolectric builds the application named in the manifest, so this checks that
        // ReaderApplication is what runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ReaderApplication);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the last book of the second shelf. It only appears once the template response
        // has been applied.
        assertTrue(screen(home), settle(() -> screen(home).contains("南山有信")));
        String screen = screen(home);
        assertTrue(screen, screen.contains("测试书架") && screen.contains("雨夜来客"));
    }
}

package com.solviro.reader.activity.read;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.AppCase;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.MD5;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Base of the tests that read book 12 online; pages are laid out with real text measures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ReaderCase extends AppCase {

    /** The server's answer to /chapter1 or /chapter2: a chapter with the key of its text. */
    static String chapter(int id, String title, String text, int pre, int next) throws Exception {
        return new JSONObject().put("result", true).put("chapterId", id).put("title", title).put("message", text)
                .put("key", MD5.MD5(text).substring(0, 16)).put("preChapterId", pre).put("nextChapterId", next)
                .put("isFirst", pre == -1).put("isLast", next == -1).toString();
    }

    /** A tap in the middle of the page. */
    static void tapMiddle(View page) {
        tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
    }

    /** Book 12 opened the way its detail page opens it (bookId, chapterId 0, bookName, book), on a
     *  first chapter of two pages (at the first settings). */
    ReadActivity openBook12() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("　　山路十八弯，雨夜来客推门而入，第").append(i).append("段。\n");
        }
        serve("apk1.solviro.com/2/chapter1/12", chapter(101, "第一章 出门", text.toString(), -1, 102));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("bookId", 12);
        intent.putExtra("chapterId", 0);
        intent.putExtra("bookName", "雨夜来客");
        intent.putExtra("book", BookService.getBook(new JSONObject("{\"bookId\":12,\"name\":\"雨夜来客\",\"author\":\"甲\"}")));
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertTrue(screen(reader), settle(() -> screen(reader).contains("1/")));
        return reader;
    }
}

/*
 * Tests local .txt books through a ContentProvider registered under the media authority. The
 * provider answers the list's MediaStore query with one row for a file the test writes. The first
 * test adds that file to the shelf and opens it through HomeActivity with an ACTION_VIEW intent.
 * It turns two pages, checks the stored bookmark, and opens the file again to land on the same
 * page. The second test checks the size text. The static path must be set before the provider is
 * registered and the list is built.
 */
package com.solviro.reader.activity.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.localBook.LocalBookActivity;
import com.solviro.reader.model.service.LocalBookService;
import com.solviro.reader.model.service.LocalBookmarkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalBookTest extends AppCase {

    /** MediaStore's files table, holding the one .txt file the test gives. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared: each test sets it before registering, and every query reads the value
         * set last.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns a single row in the caller's projection, whatever the uri or
            // selection. The row holds id 1, the path, the file's current length and a fixed time.
            // The values are placed by position, so they only line up when the projection asks for
            // the columns in that order.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{1, path, new File(path).length(), 1700000000L});
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static String body(String word) {
        StringBuilder text = new StringBuilder();
        // Sixty lines, numbered 0 to 59, each ending in 。 and CRLF. The chapter therefore ends
        // with the word followed by 59。, which the reading test looks for.
        for (int i = 0; i < 60; i++) {
            text.append(word).append(i).append("。\r\n");
        }
        return text.toString();
    }

    private LocalReadActivity openWithHome(File txt) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(txt), "text/plain");
        // The reader is reached through HomeActivity, which is expected to start LocalReadActivity
        // for the viewed file.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, view).setup().get();
        Intent next;
        // Takes started intents in turn until it finds the reader's. When none are left,
        // getNextStartedActivity returns null and the loop throws a NullPointerException instead
        // of spinning.
        while (!(next = shadowOf(home).getNextStartedActivity()).getComponent().getClassName().equals(LocalReadActivity.class.getName())) {
        }
        // Robolectric only records started intents, so the reader is built from the intent it
        // found.
        return Robolectric.buildActivity(LocalReadActivity.class, next).setup().get();
    }

    /** The .txt found by MediaStore goes to the shelf; the reader opened on it splits it at 第…章,
     *  pages it, and opens it again at the page left. */
    @Test
    public void listAddReadAndKeepPosition() throws Exception {
        File txt = data.newFile("雨夜来客.txt");
        // GBK bytes with CRLF line ends: a title line, an author line, then chapters 第一章 and 第二章.
        Files.write(txt.toPath(), ("雨夜来客\r\n作者：甲\r\n第一章 出门\r\n" + body("天色将晚，雨落长街，客人推门而入")
                + "第二章 回家\r\n" + body("归途")).getBytes("GBK"));
        Media.path = txt.getPath();
        // Registering under media makes the resolver send MediaStore queries to this Media
        // instance.
        ShadowContentResolver.registerProviderInternal("media", new Media());

        LocalBookActivity list = Robolectric.buildActivity(LocalBookActivity.class).setup().get();
        assertTrue(screen(list), settle(() -> screen(list).contains("雨夜来客")));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView_local);
        // Clicking the row adds the file to the shelf, which is checked both by its path and by
        // the 已在书架 label.
        rows.getChildAt(0).performClick();
        assertEquals(txt.getPath(), LocalBookService.listBookShelf().get(0).getPath());
        assertTrue(screen(list), settle(() -> screen(list).contains("已在书架")));

        LocalReadActivity reader = openWithHome(txt);
        // The title and author lines appear on the first page with their line breaks gone.
        assertTrue(reader.getReadFragment().getCurrentPage().getPageString().contains("雨夜来客作者：甲"));
        for (String page : new String[]{"1/2", "2/2"}) {
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertTrue(screen(reader), settle(() -> screen(reader).contains(page)));
        }
        assertTrue(screen(reader), screen(reader).contains("第一章 出门"));
        assertTrue(reader.getReadFragment().getCurrentPage().getPageString().contains("客人推门而入59。"));
        String uri = Uri.fromFile(txt).toString();
        // The bookmark is keyed by the file's uri string. The check waits for chapter 1 and a
        // position past 1.
        assertTrue(settle(() -> LocalBookmarkService.getBookmark(uri).getChapterId() == 1 && LocalBookmarkService.getBookmark(uri).getPosition() > 1));
        reader.finish();

        // A new reader on the same file must open on chapter one at 2/2, where the last one left
        // off.
        LocalReadActivity again = openWithHome(txt);
        assertTrue(screen(again), screen(again).contains("第一章 出门") && screen(again).contains("2/2"));
    }

    /** The list shows a file's size in megabytes to the tenth: 2,621,440 bytes as 2.5MB. */
    @Test
    public void listShowsSize() throws Exception {
        File txt = data.newFile("长夜.txt");
        // 2,621,440 is 2.5 × 1,048,576, so the list should show exactly 2.5MB.
        byte[] text = new byte[2621440];
        Arrays.fill(text, (byte) 'a');
        Files.write(txt.toPath(), text);
        Media.path = txt.getPath();
        ShadowContentResolver.registerProviderInternal("media", new Media());

        LocalBookActivity list = Robolectric.buildActivity(LocalBookActivity.class).setup().get();
        assertTrue(screen(list), settle(() -> screen(list).contains("长夜")));
        assertTrue(screen(list), screen(list).contains("2.5MB |"));
    }
}

/*
 * Drives the bookshelf tab under Robolectric: two books are stored through BookService and a fake
 * media provider lists one text file. The test opens a book, reorders and deletes in edit mode,
 * then adds the device file through LocalBookActivity and opens it in the local reader. Shelf
 * order is checked both in BookService's stored positions and in the screen text.
 */
package com.solviro.reader.activity.home.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.solviro.reader.AppCase;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.localBook.LocalBookActivity;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.service.BookService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

public class ShelfTest extends AppCase {

    /** The device's files as the media store lists them: one .txt book. */
    public static class MediaFiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size", "date_modified"});
            cursor.addRow(new Object[]{7, "/sdcard/Download/山居笔记.txt", 2048L, 1700000000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** The shelf tab shows the followed books from the database; a tap opens one; in edit mode a
     *  long press moves a book to the front and a tap removes it through the server; a local
     *  book added from the device joins the shelf and opens in the local reader. */
    @Test
    public void shelfOpensReordersDeletesAndAddsLocalBooks() throws Exception {
        // The unfollow request for book 62 is answered with success, so the delete below can
        // complete.
        serve("apk1.solviro.com/2/book/follow/62", "{\"result\":true}");
        BookService.addOrUpdateBook(new JSONObject("{\"bookId\":61,\"name\":\"山海旧事\",\"updateTime\":1000}"));
        BookService.addOrUpdateBook(new JSONObject("{\"bookId\":62,\"name\":\"风起长安\",\"updateTime\":2000}"));
        // Registering under the authority "media", the one MediaStore URIs use, makes the app's
        // media queries reach MediaFiles.
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.guide_view_shelf).performClick();
        assertTrue(screen(home), settle(() -> screen(home).contains("风起长安") && screen(home).contains("山海旧事")));

        tap(home, "山海旧事");
        Intent read = next(home, ReadActivity.class);
        assertEquals(61, read.getIntExtra("bookId", 0));

        // The first long press puts the shelf into edit mode; the second, made in edit mode, moves
        // the book to the front.
        longTap(home, "山海旧事");
        longTap(home, "山海旧事");
        // Position 0 in the stored order must now be book 61, independent of how the screen draws
        // it.
        assertEquals(61, BookService.listBookShelfOrderByPosition().get(0).getBookId());
        assertTrue(screen(home), settle(() -> screen(home).indexOf("山海旧事") < screen(home).indexOf("风起长安")));
        // In edit mode a tap asks to remove the book, confirmed through the alert's positive
        // button.
        tap(home, "风起长安");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(screen(home), settle(() -> !screen(home).contains("风起长安")));
        // Removal goes to the server as an unfollow, with add=false in the URL.
        assertTrue(String.valueOf(sent("/book/follow/62").get(0).get("url")).contains("add=false"));
        // Leaving edit mode makes later taps open books again instead of removing them.
        home.findViewById(R.id.textView_edit_done).performClick();

        // The local-book screen is built separately; choosing a file there must update the shelf
        // already shown by home.
        LocalBookActivity local = Robolectric.buildActivity(LocalBookActivity.class, new Intent(home, LocalBookActivity.class)).setup().get();
        assertTrue(screen(local), settle(() -> screen(local).contains("山居笔记")));
        tap(local, "山居笔记");
        assertTrue(screen(home), settle(() -> screen(home).contains("山居笔记")));
        tap(home, "山居笔记");
        Intent open = next(home, LocalReadActivity.class);
        // The reader receives the path given in the provider's _data column.
        assertEquals("/sdcard/Download/山居笔记.txt", open.getStringExtra("bookUri"));
        // The removed book stays gone after the shelf reloads with the local book.
        assertFalse(screen(home).contains("风起长安"));
    }

    /**
     * Climbs from the first view showing the text, itself included, to the nearest long-clickable
     * ancestor and long-presses it. If no view shows the text, found.get(0) throws; if no ancestor
     * is long-clickable, nothing happens.
     */
    private static void longTap(HomeActivity home, String text) {
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v = found.get(0); v != null; v = (View) v.getParent()) {
            if (v.isLongClickable()) {
                v.performLongClick();
                return;
            }
        }
    }
}

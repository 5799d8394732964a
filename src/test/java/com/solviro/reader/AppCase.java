package com.solviro.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solviro.reader.application.ReaderApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stub.AppHost;
import stub.AppRunner;
import stub.StandInServer;

/** Base of the tests that run the app against the stand-in server with data of their own, with
 *  the steps they share: logging in, tapping what the screen shows, opening the screen started,
 *  and looking up what the app sent. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppCase {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void startHost() throws Exception {
        AppHost.start(data.getRoot());
    }

    /** Gives the stand-in server its answer for "host/path". */
    protected void serve(String hostAndPath, String body) throws Exception {
        File file = new File(data.getRoot(), hostAndPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves book bookId's catalogue (/book/{id}/chapter) made of the entries given. */
    protected void serveCatalogue(int bookId, JSONObject... entries) throws Exception {
        serve("apk1.solviro.com/2/book/" + bookId + "/chapter", new JSONObject().put("result", true)
                .put("list", new JSONObject().put("content", new JSONArray(Arrays.asList(entries)).toString())).toString());
    }

    /** A catalogue entry: a volume, or a chapter of the volume before it (free at price 0). */
    protected static JSONObject catalogueEntry(int id, String name, boolean volume, int price) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("free", price == 0).put("volume", volume)
                .put("price", price).put("extName", "");
    }

    /** Rows of the books numbered from..to, as the store's lists give them: bookId n, bookName prefix + n. */
    protected static String bookRows(String prefix, int from, int to, String sort) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i <= to; i++) {
            s.append(i > from ? "," : "").append("{\"bookId\":").append(i).append(",\"bookName\":\"").append(prefix).append(i)
                    .append("\",\"authorName\":\"作者\",\"content\":\"简介\",\"sort\":\"").append(sort).append("\"}");
        }
        return s.toString();
    }

    /** Runs the main looper until done holds, for ten seconds at most; tells whether it holds. */
    protected static boolean settle(Callable<Boolean> done) throws Exception {
        return AppHost.settle(10000, done);
    }

    /** Whether none of the app's requests is running on AsyncTask's pool, so that none can read
     *  an answer served after this. */
    protected static boolean quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** The texts the activity's screen shows, a line each. */
    protected static String screen(Activity activity) {
        return String.join("\n", AppHost.screen(activity.getWindow().getDecorView()));
    }

    /** The texts the dialog shows, a line each. */
    protected static String screen(Dialog dialog) {
        return String.join("\n", AppHost.screen(dialog.getWindow().getDecorView()));
    }

    /** Logs the user in as the app does with the server's reply to a login (user: its JSON). */
    protected static void logIn(String user) throws Exception {
        ReaderApplication.getInstance().login(new JSONObject(user));
    }

    /** Logs the user in as logIn(user) does, after keeping the session cookie its login brought. */
    protected static void logIn(String cookie, String user) throws Exception {
        ReaderApplication.getInstance().setCookiesStr(cookie);
        logIn(user);
    }

    /** Grants the storage permissions the app asks for. */
    protected static void grantStorage() {
        shadowOf(ReaderApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The Intent from started last, after checking that it starts a type. */
    protected static Intent next(ContextWrapper from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen from started last (a type), built from its Intent. */
    protected static <T extends Activity> T opened(ContextWrapper from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    /** The requests the app sent whose "METHOD url" contains part, oldest first. */
    protected static List<Map<String, Object>> sent(String part) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> request : StandInServer.requests()) {
            if ((request.get("method") + " " + request.get("url")).contains(part)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The last of the requests sent(part) gives, or an empty map. */
    protected static Map<String, Object> last(String part) {
        List<Map<String, Object>> found = sent(part);
        return found.isEmpty() ? Collections.emptyMap() : found.get(found.size() - 1);
    }

    /** The form fields of the last request sent(part) gives, or null. */
    protected static Map<?, ?> form(String part) {
        return (Map<?, ?>) last(part).get("form");
    }

    /** The shown TextView under view whose text is text, or null. */
    protected static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text once shown (waiting as settle does) as a finger would: the nearest view
     *  holding it that takes clicks, else the list row holding it; then lets the frames of a
     *  second pass. */
    protected static void tap(Activity activity, String text) throws Exception {
        View decor = activity.getWindow().getDecorView();
        settle(() -> find(decor, text) != null);
        View view = find(decor, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text + "\n" + screen(activity));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        frames(activity);
    }

    /** A finger's tap on view at x, y. */
    protected static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets a second pass, drawing the screen frame by frame as Android does, so that page flips
     *  and other scroll animations run to their end. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            decor.draw(canvas);
        }
    }

    /** The texts the screen shows while the list is scrolled from top to bottom. */
    protected static String scrolled(Activity activity, View list) {
        StringBuilder seen = new StringBuilder(screen(activity));
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            if (list instanceof RecyclerView) {
                list.scrollBy(0, list.getHeight() / 2);
            } else {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            }
            shadowOf(Looper.getMainLooper()).idle();
            seen.append('\n').append(screen(activity));
        }
        return seen.toString();
    }
}

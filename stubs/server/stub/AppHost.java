/*
 * The host's part of a run under Robolectric: the stand-in server on a data folder, and the
 * services the app binds, created the way Android would create them (Robolectric binds nothing by
 * itself).
 */
package stub;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.service.ComicShelfCheckService;
import com.solviro.reader.service.ShelfCheckService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {

    private AppHost() {
    }

    /** Points the stand-in server at dataDir and makes the app's bound services available. */
    public static void start(File dataDir) throws Exception {
        StandInServer.start(dataDir);
        Application app = RuntimeEnvironment.getApplication();
        bind(app, ShelfCheckService.class);
        bind(app, ComicShelfCheckService.class);
    }

    private static void bind(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
    }

    /** Runs the main looper while background requests come back, until done holds or the time
     *  is up; tells whether done holds. */
    public static boolean settle(long millis, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call() || System.currentTimeMillis() > end) {
                return done.call();
            }
        }
    }

    /** The texts the screen shows under view, one line each: view class, #id, text. */
    public static List<String> screen(View view) {
        List<String> lines = new ArrayList<>();
        collect(view, 0, lines);
        return lines;
    }

    private static void collect(View view, int depth, List<String> lines) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append(' ');
            }
            lines.add(line.append(view.getClass().getSimpleName()).append(id).append(": ").append(((TextView) view).getText()).toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), depth + 1, lines);
            }
        }
    }
}

package com.solviro.reader;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stub.AppHost;
import stub.AppRunner;

/** Base of the tests that run the app against the stand-in server with data of their own. */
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

    /** Runs the main looper until done holds, for ten seconds at most; tells whether it holds. */
    protected static boolean settle(Callable<Boolean> done) throws Exception {
        return AppHost.settle(10000, done);
    }

    /** The texts the activity's screen shows, a line each. */
    protected static String screen(Activity activity) {
        return String.join("\n", AppHost.screen(activity.getWindow().getDecorView()));
    }
}

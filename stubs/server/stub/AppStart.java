/*
 * The start: the app's host part, run through JUnitCore with the test class path (stubs/start). It
 * starts the stand-in server on the sample data (system property stub.data, default stubs/data),
 * lets Robolectric create ReaderApplication from the manifest, launches HomeActivity, and prints
 * the texts the screen shows, by view.
 */
package stub;

import android.app.Activity;

import com.solviro.reader.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.start(new File(System.getProperty("stub.data", "stubs/data")));
        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(Long.getLong("stub.wait", 4000), () -> false);
        for (String line : AppHost.screen(home.getWindow().getDecorView())) {
            System.out.println(line);
        }
    }
}

/*
 * The host's part that Robolectric leaves out: a test runner that, in each test's sandbox and
 * before Robolectric creates ReaderApplication from the manifest, puts Fresco's SoLoader in its
 * test mode (Robolectric gives the app no native library folder); after each test it forgets the
 * Picasso singleton and the database helper that test's application set and re-arms ButterKnife's
 * click guard, which a click leaves down until the main looper runs (a real process starts with
 * none set and the guard armed). Before that it waits for the requests the test left running on
 * AsyncTask's pool, so that their answers don't reach the next test's main looper.
 */
package stub;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.getRobolectricClassLoader().loadClass("com.facebook.soloader.SoLoader").getMethod("setInTestMode").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) Class.forName("android.os.AsyncTask", true, loader)
                    .getField("THREAD_POOL_EXECUTOR").get(null);
            for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
                quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        set(loader, "com.squareup.picasso.Picasso", "singleton", null);
        set(loader, "com.solviro.reader.common.db.DatabaseHelper", "instance", null);
        set(loader, "butterknife.internal.DebouncingOnClickListener", "enabled", true);
        super.afterTest(method, bootstrappedMethod);
    }

    private static void set(ClassLoader loader, String type, String name, Object value) {
        try {
            Field field = Class.forName(type, true, loader).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

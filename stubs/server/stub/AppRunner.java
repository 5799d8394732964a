/*
 * The host's part that Robolectric leaves out: a test runner that, in each test's sandbox and
 * before Robolectric creates ReaderApplication from the manifest, puts Fresco's SoLoader in its
 * test mode (Robolectric gives the app no native library folder) and forgets the Picasso singleton
 * and the database helper the previous test's application set (a real process starts with none).
 */
package stub;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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
        try {
            Field picasso = Class.forName("com.squareup.picasso.Picasso", true,
                    bootstrappedMethod.getDeclaringClass().getClassLoader()).getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
            Field database = Class.forName("com.solviro.reader.common.db.DatabaseHelper", true,
                    bootstrappedMethod.getDeclaringClass().getClassLoader()).getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}

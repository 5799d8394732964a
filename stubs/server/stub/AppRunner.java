/*
 * The host's part that Robolectric leaves out: a test runner that, in each test's sandbox and
 * before Robolectric creates ReaderApplication from the manifest, puts Fresco's SoLoader in its
 * test mode (Robolectric gives the app no native library folder); after each test it forgets the
 * Picasso singleton that test's application set and re-arms ButterKnife's click guard, which a
 * click leaves down until the main looper runs (a real process starts with none set and armed).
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
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            Field picasso = Class.forName("com.squareup.picasso.Picasso", true, loader).getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener", true, loader).getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}

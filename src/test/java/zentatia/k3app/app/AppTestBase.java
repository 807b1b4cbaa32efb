/*
 * Base for the app's Robolectric tests. Before each test it starts a fresh server for the app and
 * takes the application context. Tests sign a user in through rememberUser before opening a
 * screen. They then use await so that network answers can reach the main looper before anything is
 * checked.
 */
package zentatia.k3app.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import zentatia.k3app.app.comman.CommonMethods;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Context context;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.startForApp();
        context = RuntimeEnvironment.getApplication();
    }

    /** Lets the app's requests answer on the main looper until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds from now; once past this point the assertion below fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task queued on the main looper, where the app's request callbacks land,
            // before each check of the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives background threads time to finish a request before the next pass.
            Thread.sleep(20);
        }
    }

    /** Leaves a user signed in as LoginActivity does. */
    protected void rememberUser(String id, String mobile, String name, String subscription, String isValid) {
        CommonMethods.saveBooleanPreferences(context, "KeyRememberMe", true);
        CommonMethods.saveStringPreferences(context, "UserId", id);
        CommonMethods.saveStringPreferences(context, "mobile", mobile);
        CommonMethods.saveStringPreferences(context, "KeyUsername", name);
        CommonMethods.saveStringPreferences(context, "Subscription", subscription);
        CommonMethods.saveStringPreferences(context, "IdValid", isValid);
    }
}

/*
 * Checks that the package's launch intent resolves to LoginActivity, and that LoginActivity starts
 * with only its login panel visible.
 */
package zentatia.k3app.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginActivityWithItsLoginPanel() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // The activity is built from the launch intent itself, as a launcher would start it.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginpanel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.regpanel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.OTPpanel).getVisibility());
    }
}

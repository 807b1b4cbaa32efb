/*
 * Robolectric tests that drive LoginActivity, RegisterActivity and DashboardActivity through their
 * views: signing in, signing up by OTP into a trial, signing in again on a second start, warning
 * of a lost network, registering from RegisterActivity, and reporting input errors. The helpers
 * fill fields, click, and then wait for a started activity, a toast or a dialog. userName turns
 * the intent that sign-in starts into a built DashboardActivity and reads the name shown there.
 * The tests also read state outside the views: preferences the app stores under "Token", "mobile"
 * and "IdValid", and the users and OTPs held by server.
 */
package zentatia.k3app.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import zentatia.k3app.app.comman.CommonMethods;

public class SignInTest extends AppTestBase {

    /**
     * Sets the text directly, with no key events. The id must name an EditText, or the cast
     * throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Peeking first lets the wait watch the queue without emptying it. getNextStartedActivity
        // then removes the intent, so a later call sees the next one or null.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast counts. If an earlier toast with the same text is still the
        // latest, the wait ends at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static AlertDialog awaitDialog(String message) throws InterruptedException {
        // String.valueOf turns a null message into "null", so the comparison can't throw. The
        // dialog returned is the latest one, which is the one checked unless another opens in
        // between.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent signIn(String mobile, String password) throws InterruptedException {
        // Each call builds a fresh LoginActivity. What it shares with other calls is only what the
        // app stores, such as preferences.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtLMobile, mobile);
        type(login, R.id.txtLPassword, password);
        login.findViewById(R.id.signIn).performClick();
        return awaitStarted(login);
    }

    private static String userName(Intent dashboard) {
        // Passing the intent lets the dashboard see the extras that sign-in put on it.
        Activity activity = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
        return ((TextView) activity.findViewById(R.id.user_name)).getText().toString();
    }

    private LoginActivity sendOtp(String name, String mobile) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This click must show the registration panel in the same activity before its fields are
        // filled.
        login.findViewById(R.id.Layoutregister).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.regpanel).getVisibility());
        type(login, R.id.login_name, name);
        type(login, R.id.login_mobile, mobile);
        type(login, R.id.email, name.toLowerCase() + "@example.com");
        type(login, R.id.regpassword, "secret1");
        login.findViewById(R.id.register).performClick();
        await(() -> login.findViewById(R.id.OTPpanel).getVisibility() == View.VISIBLE);
        return login;
    }

    @Test
    public void signInOpensTheDashboardWithTheUsersName() throws Exception {
        // The expected name shows that this mobile and password pair must already exist in the
        // server's users.
        Intent dashboard = signIn("9000000001", "asha123");
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("Asha Rao", userName(dashboard));
    }

    @Test
    public void signUpByOtpRegistersATrialAndOpensTheDashboard() throws Exception {
        LoginActivity login = sendOtp("Meera", "9100000001");
        assertEquals(View.GONE, login.findViewById(R.id.regpanel).getVisibility());
        // The message is compared word for word, spelling included.
        assertEquals("6 Digit OPT has been sent to 9100000001", ((TextView) login.findViewById(R.id.msg)).getText().toString());

        // The session is read before resending. The wait below ends only when the resend has
        // stored a different one.
        String session = (String) CommonMethods.getPreferences(context, "Token", 2);
        login.findViewById(R.id.resend).performClick();
        await(() -> !session.equals(CommonMethods.getPreferences(context, "Token", 2)));

        // lastOtp gives the code from the resend, because each send to a phone replaces the one
        // before. The server checks a code against its own session, so the first code would not
        // match the session now stored.
        type(login, R.id.txtotp, server.lastOtp("9100000001"));
        login.findViewById(R.id.btnBerify).performClick();
        AlertDialog trial = awaitDialog("Congratulations you have got free trail for 24 hours");
        // getNextStartedActivity is called without waiting, so the negative button must start the
        // dashboard during the click itself.
        trial.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent dashboard = shadowOf(login).getNextStartedActivity();
        assertEquals("Meera", userName(dashboard));
        assertEquals("trail", server.user("9100000001").get("subscription").getAsString());
        // "0" is what the server answers while 24 hours from registration have not yet passed.
        assertEquals("0", server.user("9100000001").get("isValid").getAsString());
    }

    @Test
    public void aSecondStartSignsInByItself() throws Exception {
        // Nothing from this sign-in is kept except what the app stored. The second LoginActivity
        // must use that to open the dashboard with no input.
        signIn("9000000002", "vikram123");
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Vikram Shah", userName(awaitStarted(second)));
    }

    @Test
    public void aLostNetworkIsWarnedOfInBothActivitiesUntilTheyClose() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        // Each registered callback is fired in turn. The count check below keeps the loop from
        // passing with no callbacks at all.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Clearing toasts first makes each assertion see the toast from this callback, not one
            // from the previous turn.
            ShadowToast.reset();
            callback.onLost(ShadowNetwork.newInstance(1));
            assertEquals("Network connection lost", ShadowToast.getTextOfLatestToast());
            assertEquals("To use App, turn on mobile data or connect to wifi",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Two callbacks are expected, one per activity. Destroying both activities must unregister
        // both.
        assertEquals(2, shadowOf(connectivity).getNetworkCallbacks().size());
        login.destroy();
        register.destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void registerActivityRegistersAndLinksBackToLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registeration).performClick();
        // getNextStartedActivity consumes this intent, as it does at 137. The later awaitStarted
        // call then sees the dashboard intent, not these.
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, opened).setup().get();
        register.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        type(register, R.id.login_name, "Ravi");
        type(register, R.id.login_mobile, "9100000002");
        type(register, R.id.login_user, "ravi@example.com");
        type(register, R.id.login_pass, "secret2");
        register.findViewById(R.id.register).performClick();
        assertEquals("Ravi", userName(awaitStarted(register)));
        assertEquals("9100000002", CommonMethods.getPreferences(context, "mobile", 2));
        // The registration leaves "0" under "IdValid", the same value the server gives during the
        // trial.
        assertEquals("0", CommonMethods.getPreferences(context, "IdValid", 2));
    }

    @Test
    public void signInAndSignUpReportTheirErrors() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the first check is on the mobile number, and its toast appears
        // during the click.
        login.findViewById(R.id.signIn).performClick();
        assertEquals("Please Enter Mobile number", ShadowToast.getTextOfLatestToast());
        type(login, R.id.txtLMobile, "9000000001");
        login.findViewById(R.id.signIn).performClick();
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.txtLPassword, "wrong");
        login.findViewById(R.id.signIn).performClick();
        awaitDialog("Mobile or password does not match");
        assertEquals("Invalid Credentials", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Failed credentials must start nothing. The dialog is the only outcome.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.Layoutregister).performClick();
        // The register click is made with the name empty, so the name check gives the toast.
        login.findViewById(R.id.register).performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());

        LoginActivity otp = sendOtp("Kiran", "9100000003");
        // An empty OTP is rejected by the app before anything goes to the server.
        otp.findViewById(R.id.btnBerify).performClick();
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
        // Adding "9" to the six-digit code gives seven digits, which can't equal the code sent, so
        // the server answers a mismatch.
        type(otp, R.id.txtotp, server.lastOtp("9100000003") + "9");
        otp.findViewById(R.id.btnBerify).performClick();
        awaitToast("OTP Mismatch");
        assertNotNull(server.lastOtp("9100000003"));
        // The code was sent, yet no user exists, so registration happens only after a matching
        // OTP.
        assertEquals(null, server.user("9100000003"));
    }
}

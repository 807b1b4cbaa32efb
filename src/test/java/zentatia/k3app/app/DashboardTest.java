/*
 * Drives DashboardActivity end to end under Robolectric, using the data the server from
 * AppTestBase serves. It covers the sign-in gate, the category drawer, home, the New tab, search,
 * notifications, drawer actions, payment and the back key. Each test stores a signed-in user,
 * opens the dashboard with its window visible and focused, then clicks views. It waits with await
 * and awaitList for fragments and lists that fill from network answers. Started activities are
 * read from the shadow's queue one entry at a time. Payments are checked through the parameters
 * last handed to the payment flow.
 */
package zentatia.k3app.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zentatia.k3app.app.beans.AppEnvironment;
import zentatia.k3app.app.comman.CommonMethods;
import zentatia.k3app.app.fragments.fragment_affirmation_details;
import zentatia.k3app.app.fragments.fragment_category;
import zentatia.k3app.app.fragments.fragment_category_details;
import zentatia.k3app.app.fragments.fragment_contactus;
import zentatia.k3app.app.fragments.fragment_customer_notification;
import zentatia.k3app.app.fragments.fragment_home;
import zentatia.k3app.app.fragments.fragment_terms;
import zentatia.k3app.app.network.ApiService;
import zentatia.k3app.app.network.RetrofitClient;

public class DashboardTest extends AppTestBase {

    /**
     * Stores the user as signed in before the activity is built, since the dashboard reads those
     * preferences as it is created.
     */
    private DashboardActivity open(String id, String mobile, String name, String subscription, String isValid) {
        rememberUser(id, mobile, name, subscription, isValid);
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // the window manager's part: the window shows and has the focus
        dashboard.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        return dashboard.windowFocusChanged(true).get();
    }

    /**
     * A "trail" subscription with IdValid "1" is what the play test treats as an ended trial:
     * playing is refused and payment is offered instead.
     */
    private DashboardActivity openAsTrialEnded() {
        return open("1", "9000000001", "Asha Rao", "trail", "1");
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string. It returns
     * null when none does, so callers can test for both presence and absence.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The fragment currently in the dashboard's main container, or null before one is added.
     */
    private static Fragment shown(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
    }

    // waits for the shown fragment's list and returns it
    private static RecyclerView awaitList(DashboardActivity dashboard, Class<?> fragment, int listId) throws InterruptedException {
        // Waits for the fragment type first, because its view and list exist only once it is
        // shown.
        await(() -> fragment.isInstance(shown(dashboard)));
        RecyclerView list = shown(dashboard).getView().findViewById(listId);
        // Items in the adapter are not enough: the RecyclerView must also have laid out rows, so
        // that tests can click them.
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    // the hash of Asha's subscription fee payment (her email is not remembered in these tests)
    private static String ashaSubscriptionHash() {
        // Fields joined by "|": merchant key, "1" (the same as the user's id), amount 1225,
        // product name and user name. Next comes an empty email field plus the remaining empty
        // fields, then the salt. In the payment fragment test the email appears right after the
        // name.
        return DashboardActivity.hashCal("SHA-512", AppEnvironment.PRODUCTION.merchant_Key() + "|1|1225|K3 subscription fee|Asha Rao||||||||||||"
                + AppEnvironment.PRODUCTION.salt());
    }

    private static Intent startedPlayer(Activity activity) {
        // Takes the next started activity off the shadow's queue, so each call checks a newer
        // start, and fails unless that activity is the player.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void dashboardShowsTheUserOrSendsToLogin() {
        assertEquals("Asha Rao", ((TextView) openAsTrialEnded().findViewById(R.id.user_name)).getText().toString());
        // Clearing every preference signs the user out before the second dashboard is built.
        CommonMethods.ClearAllPreferences(context);
        DashboardActivity signedOut = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signedOut.isFinishing());
    }

    /**
     * Expands Health in the drawer, opens its Healing child, and returns Healing's affirmation
     * list.
     */
    private RecyclerView openSubCategory(DashboardActivity dashboard) throws InterruptedException {
        View drawer = dashboard.findViewById(R.id.ll_parent);
        // The top level arrives from the network, and Healing stays hidden until Health is
        // expanded.
        await(() -> findText(drawer, "Health") != null);
        assertNotNull(findText(drawer, "Wealth"));
        assertNull(findText(drawer, "Healing"));
        View node = findText(drawer, "Health");
        while (!node.hasOnClickListeners()) node = (View) node.getParent();
        node.performClick();
        assertNotNull(findText(drawer, "Fitness"));
        findText(drawer, "Healing").performClick();
        return awaitList(dashboard, fragment_category_details.class, R.id.rvAffirmationDetails);
    }

    @Test
    public void theCategoryDrawerOpensASubCategorysAffirmations() throws Exception {
        // A paid user plays freely: the first Healing affirmation's play button hands its video
        // path to the player.
        DashboardActivity dashboard = open("2", "9000000002", "Vikram Shah", "paid", "1");
        RecyclerView list = openSubCategory(dashboard);
        // The details fragment titles its list with the chosen sub-category.
        assertEquals("Healing", text(shown(dashboard).getView(), R.id.txtCategory));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("I am healthy and full of energy.", text(list.getChildAt(0), R.id.lblDescription));
        list.getChildAt(0).findViewById(R.id.play).performClick();
        assertEquals("Videos/healing1.mp4", startedPlayer(dashboard).getStringExtra("VideoLink"));
    }

    @Test
    public void playNeedsARunningTrialOrAPaidSubscription() throws Exception {
        // A running trial ("trail" with IdValid "0") may play, and the second Healing affirmation
        // passes its audio path to the player.
        DashboardActivity trial = open("9", "9100000009", "New User", "trail", "0");
        openSubCategory(trial).getChildAt(1).findViewById(R.id.play).performClick();
        assertEquals("Audio/healing2.mp3", startedPlayer(trial).getStringExtra("AudioLink"));

        DashboardActivity ended = openAsTrialEnded();
        openSubCategory(ended).getChildAt(0).findViewById(R.id.play).performClick();
        // With the trial ended nothing starts; a dialog offers payment instead, and its pay button
        // starts a 1225 payment carrying the subscription hash.
        assertNull(shadowOf(ended).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.paynow).performClick();
        Map<String, String> payment = PayUmoneyFlowManager.getLastPaymentParam().getParams();
        assertEquals("1225", payment.get("amount"));
        assertEquals(ashaSubscriptionHash(), payment.get("hash"));
    }

    @Test
    public void searchListsMatchesAndOpensThePick() throws Exception {
        DashboardActivity dashboard = openAsTrialEnded();
        AutoCompleteTextView search = dashboard.findViewById(R.id.etxtSearch);
        // An AutoCompleteTextView shows its dropdown only while the field and its window both have
        // focus, which is why open() gives the window focus.
        search.requestFocus();
        search.setText("h");
        // A single letter gets time to trigger any search, then the looper is idled once; no
        // suggestion may appear.
        Thread.sleep(300);
        await(() -> true);
        assertEquals(0, search.getAdapter().getCount());

        // Upper-case BODY still yields two suggestions, one of them an affirmation that has "body"
        // in lower case.
        search.setText("BODY");
        await(() -> search.getAdapter().getCount() == 2);
        await(() -> search.isPopupShowing());
        // Picking the second suggestion starts the player with that affirmation and fills the
        // field with its description.
        search.setListSelection(1);
        search.performCompletion();
        Intent player = startedPlayer(dashboard);
        assertEquals("I enjoy moving my body every day.", player.getStringExtra("Description"));
        assertEquals("I enjoy moving my body every day.", search.getText().toString());
    }

    @Test
    public void anAnswerWithoutDataLeavesHomeEmptyAndFindsNothing() throws Exception {
        // an API server that answers every request with success and no data
        HttpServer noData = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with an empty JSON object, so each response parses but carries no
        // data.
        noData.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noData.start();
        OkHttpClient client = new OkHttpClient();
        // The client's static service is swapped by reflection for one aimed at this server, on
        // the port the system chose when asked for port 0.
        Field apiService = RetrofitClient.class.getDeclaredField("apiService");
        apiService.setAccessible(true);
        apiService.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + noData.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).client(client).build().create(ApiService.class));
        // The finally block puts the field back to null and stops the server even when an
        // assertion fails, so later tests do not reach this server.
        try {
            DashboardActivity dashboard = openAsTrialEnded();
            // Waits until every call made through this client has finished. It then idles the main
            // looper once more so the answers' callbacks run before the check.
            await(() -> client.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ((RecyclerView) dashboard.findViewById(R.id.rvCategoryMaster)).getAdapter().getItemCount());

            ((AutoCompleteTextView) dashboard.findViewById(R.id.etxtSearch)).setText("nothing");
            // A search whose answer carries no data ends in this toast rather than an error.
            await(() -> "No Data Found.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            apiService.set(null, null);
            noData.stop(0);
        }
    }

    @Test
    public void homeShowsBannersAndRowsByCategoryThatOpenTheirFullList() throws Exception {
        DashboardActivity dashboard = open("2", "9000000002", "Vikram Shah", "paid", "1");
        RecyclerView rows = awaitList(dashboard, fragment_home.class, R.id.rvCategoryMaster);
        // The slider's first child is the container that holds one view per banner.
        ViewGroup slider = (ViewGroup) ((ViewGroup) shown(dashboard).getView().findViewById(R.id.slider)).getChildAt(0);
        await(() -> slider.getChildCount() == 2);
        // Each banner's image address is the server's images URL plus the banner's path, kept as
        // the view's content description.
        assertEquals(server.imagesUrl() + "Images/banner1.png", slider.getChildAt(0).getContentDescription());
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Healing", text(rows.getChildAt(0), R.id.txtcategory));
        // Each home row nests its own list of that category's affirmations; Healing has two.
        assertEquals(2, ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rvItemsMaster)).getAdapter().getItemCount());

        // Clicking the row itself, rather than one of its items, opens the category's full list.
        rows.getChildAt(0).performClick();
        RecyclerView full = awaitList(dashboard, fragment_category.class, R.id.rvCategoryMaster);
        assertEquals(2, full.getAdapter().getItemCount());
        assertEquals("Every cell of my body heals itself.", text(full.getChildAt(1), R.id.lblDescription));
        // Here a click on the whole item starts the player, unlike the details list, where the
        // play button does.
        full.getChildAt(1).performClick();
        assertEquals("Every cell of my body heals itself.", startedPlayer(dashboard).getStringExtra("Description"));
    }

    @Test
    public void theNewTabListsMastersThatOpenTheirAffirmations() throws Exception {
        DashboardActivity dashboard = openAsTrialEnded();
        ViewGroup bottomNav = dashboard.findViewById(R.id.bottomNav);
        // Bottom navigation items are matched by content description, so the New tab is found
        // without relying on its position.
        for (int i = 0; i < bottomNav.getChildCount(); i++) {
            if ("New".equals(bottomNav.getChildAt(i).getContentDescription())) bottomNav.getChildAt(i).performClick();
        }
        // The New tab lists four masters; the third, Abundance, opens a list holding its one
        // affirmation.
        RecyclerView masters = awaitList(dashboard, zentatia.k3app.app.fragments.fragment_affirmation.class, R.id.rvAffirmationMaster);
        assertEquals(4, masters.getAdapter().getItemCount());
        assertEquals("Abundance", text(masters.getChildAt(2), R.id.lblCategory));
        masters.getChildAt(2).performClick();
        RecyclerView affirmations = awaitList(dashboard, fragment_affirmation_details.class, R.id.rvAffirmationDetails);
        assertEquals(1, affirmations.getAdapter().getItemCount());
        assertEquals("Money flows to me easily.", text(affirmations.getChildAt(0), R.id.lblDescription));
    }

    @Test
    public void notificationsAreTheSignedInUsersOwnFromTheBellAndTheMenuWhichOpensTheTerms() throws Exception {
        DashboardActivity asha = openAsTrialEnded();
        // The bell opens only the signed-in user's notifications: two for the trial user here, and
        // one for the paid user below.
        asha.findViewById(R.id.imgnotifications).performClick();
        RecyclerView list = awaitList(asha, fragment_customer_notification.class, R.id.rvCategoryMaster);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Your free trial has ended.", text(list.getChildAt(0), R.id.lblDesicription));
        assertEquals("2026-12-01", text(list.getChildAt(0), R.id.lblDate));

        DashboardActivity vikram = open("2", "9000000002", "Vikram Shah", "paid", "1");
        // Both menu items open the terms fragment inside the app, with no activity started.
        // Popping the back stack returns to the earlier screen before the next item is tried.
        for (int item : new int[] {R.id.mnPnC, R.id.mnEULA}) {
            vikram.showPopup(vikram.findViewById(R.id.imgnotifications));
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
            await(() -> shown(vikram) instanceof fragment_terms);
            vikram.getSupportFragmentManager().popBackStackImmediate();
            assertNull(shadowOf(vikram).getNextStartedActivity());
        }
        vikram.showPopup(vikram.findViewById(R.id.imgnotifications));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.mnNotifications, 0);
        list = awaitList(vikram, fragment_customer_notification.class, R.id.rvCategoryMaster);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Thank you for subscribing.", text(list.getChildAt(0), R.id.lblDesicription));
    }

    @Test
    public void theDrawerOpensContactTermsPaymentAndLogout() throws Exception {
        DashboardActivity dashboard = openAsTrialEnded();
        // The call text opens the dialler with the support number, and the mail text starts an
        // activity that carries the mail intent.
        dashboard.findViewById(R.id.action_contact).performClick();
        await(() -> shown(dashboard) instanceof fragment_contactus);
        dashboard.findViewById(R.id.txtcall).performClick();
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0000000000"), dial.getData());
        dashboard.findViewById(R.id.txtmail).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the mailto data is read
        // from there.
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:support@example.com"), mail.getData());

        // The terms page is loaded from the app's bundled assets into the WebView.
        dashboard.findViewById(R.id.action_TnC).performClick();
        await(() -> shown(dashboard) instanceof fragment_terms);
        WebView terms = dashboard.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/terms.html", shadowOf(terms).getLastLoadedUrl());

        // The drawer's pay item starts the same subscription payment as the play dialog; for a
        // paid user the item is hidden.
        dashboard.findViewById(R.id.action_paynow).performClick();
        Map<String, String> payment = PayUmoneyFlowManager.getLastPaymentParam().getParams();
        assertEquals("K3 subscription fee", payment.get("productinfo"));
        assertEquals(ashaSubscriptionHash(), payment.get("hash"));
        // Opening the paid user's dashboard rewrites the stored user; the logout below is still
        // clicked on the first dashboard.
        assertEquals(View.GONE, open("2", "9000000002", "Vikram Shah", "paid", "1").findViewById(R.id.action_paynow).getVisibility());

        dashboard.findViewById(R.id.action_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Type 0 also reads false for a missing key, so this holds whether logout clears the key
        // or stores false.
        assertFalse((boolean) CommonMethods.getPreferences(context, "KeyRememberMe", 0));
    }

    @Test
    public void aSuccessfulPaymentMarksTheUserPaidAndShowsHome() throws Exception {
        // A successful result fed straight into onActivityResult marks the user paid, both in
        // preferences and on the server, with the amount from the response's JSON. Home is then
        // shown.
        DashboardActivity dashboard = open("3", "9000000003", "Neha Iyer", "trail", "1");
        TransactionResponse response = new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL,
                "{\"result\":{\"amount\":\"1225\"}}", "done");
        dashboard.onActivityResult(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, Activity.RESULT_OK,
                new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response));
        await(() -> "paid".equals(CommonMethods.getPreferences(context, "Subscription", 2)));
        assertEquals("paid", server.user("9000000003").get("subscription").getAsString());
        assertEquals("1225", server.user("9000000003").get("amount").getAsString());
        // Exactly two back-stack entries are expected once home is shown after the payment.
        await(() -> dashboard.getSupportFragmentManager().getBackStackEntryCount() == 2);
        assertTrue(shown(dashboard) instanceof fragment_home);
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() throws Exception {
        DashboardActivity dashboard = openAsTrialEnded();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // The toggle opens the drawer; idling for a second lets its animation finish.
        dashboard.findViewById(R.id.toggle_drawer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, the first back only closes it and asks nothing.
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Only with the drawer closed does back ask to exit, and showing that question does not
        // finish the activity.
        dashboard.onBackPressed();
        assertEquals("Are you sure want to exit from app?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(dashboard.isFinishing());
    }
}

/*
 * Covers VideoPlayer's choice of media and its play/pause button, push messages turned into
 * notifications, and token refresh. It also covers the payment fragment's parameters and the
 * SHA-512 helper. Each test builds its activity or service directly with Robolectric and reads
 * results through shadows or stored preferences. Anything the app fetches or sends goes to the
 * server started in AppTestBase.
 */
package zentatia.k3app.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;

import zentatia.k3app.app.adapters.CategoryDetailsAdapter;
import zentatia.k3app.app.beans.AppEnvironment;
import zentatia.k3app.app.comman.CommonMethods;
import zentatia.k3app.app.fragments.fragment_payment;

public class PlayerAndMessagingTest extends AppTestBase {

    /**
     * Starts the player with both links and a description; setup runs onCreate, so playback has
     * already begun when it returns.
     */
    private VideoPlayer play(String videoLink, String audioLink) {
        Intent intent = new Intent(context, VideoPlayer.class).putExtra("VideoId", "1").putExtra("VideoLink", videoLink)
                .putExtra("Description", "I am healthy and full of energy.").putExtra("AudioLink", audioLink);
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
    }

    @Test
    public void videoPlayerShowsTheDescriptionPlaysAndPauses() {
        VideoPlayer player = play("Videos/healing1.mp4", "Audio/healing1.mp3");
        assertEquals("I am healthy and full of energy.", ((TextView) player.findViewById(R.id.txtDescription)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The player's URI is the server's images URL with the relative link appended.
        assertEquals(server.imagesUrl() + "Videos/healing1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        Button button = player.findViewById(R.id.btnPlayPause);
        // Each click toggles: pausing labels the button Play, and playing labels it Pause.
        button.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals("Play", button.getText().toString());
        button.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("Pause", button.getText().toString());
    }

    @Test
    public void videoPlayerPlaysTheAudioWhereThereIsNoVideo() {
        // An empty video link makes the player fall back to the audio link.
        VideoPlayer player = play("", "Audio/healing2.mp3");
        assertEquals(server.imagesUrl() + "Audio/healing2.mp3",
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void eachPushMessageBecomesANotificationThatOpensTheDashboard() throws Exception {
        // setupService creates the service the way Android would, and messages are then handed to
        // it directly.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("k3@fcm.example")
                .addData("title", "New affirmations").addData("message", "Healing has new affirmations").build());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Notifications go on the admin_channel channel, with the message's title and message data
        // as their title and text.
        assertEquals("admin_channel", notification.getChannelId());
        assertEquals("New affirmations", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Healing has new affirmations", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        service.onMessageReceived(new RemoteMessage.Builder("k3@fcm.example")
                .addData("title", "Offer").addData("message", "Subscribe today").build());
        // The second message adds a notification rather than replacing the first, so each message
        // keeps its own.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        for (Notification each : shadowOf(manager).getAllNotifications()) {
            // Every notification's tap intent targets DashboardActivity; send() fails if a pending
            // intent has been cancelled.
            Intent opens = shadowOf(each.contentIntent).getSavedIntent();
            assertEquals(DashboardActivity.class.getName(), opens.getComponent().getClassName());
            each.contentIntent.send();
        }
    }

    @Test
    public void aRefreshedTokenIsKeptAndTheTopicSubscribed() throws Exception {
        // The Firebase SDK needs an initialized app before the service can ask it for a token.
        FirebaseApp.initializeApp(context);
        // the token as Google Play services would hand it to the SDK
        context.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + context.getString(R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"token-from-play-services\",\"appVersion\":\"1\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // onTokenRefresh keeps the SDK's token in the app's preferences under the key "token".
        assertEquals("token-from-play-services", CommonMethods.getPreferences(context, "token", 2));
        // The topic subscription is queued by the SDK, so the test waits until that queue names
        // K3Affirmation.
        await(() -> context.getSharedPreferences("com.google.android.gms.appid", 0)
                .getString("topic_operation_queue", "").contains("K3Affirmation"));
    }

    @Test
    public void paymentFragmentStartsTheFlowWithItsArgumentsAndTheHash() {
        // This time the user also has a stored email, so the hash carries it right after the name.
        rememberUser("1", "9000000001", "Asha Rao", "trail", "1");
        CommonMethods.saveStringPreferences(context, "email", "asha@example.com");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        fragment_payment payment = new fragment_payment();
        Bundle arguments = new Bundle();
        arguments.putString("amount", "499");
        arguments.putString("productName", "K3 monthly");
        payment.setArguments(arguments);
        // MovetoFragment shows the payment fragment under the tag "payment"; idling lets it appear
        // before its pay button is looked up.
        dashboard.MovetoFragment(payment, "payment");
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.paynow).performClick();
        Map<String, String> params = PayUmoneyFlowManager.getLastPaymentParam().getParams();
        // The amount and product name come from the fragment's arguments, not from the
        // subscription fee.
        assertEquals("499", params.get("amount"));
        assertEquals("K3 monthly", params.get("productinfo"));
        // Same field order as the dashboard's subscription hash, with the email filled in.
        assertEquals(fragment_payment.hashCal("SHA-512", AppEnvironment.PRODUCTION.merchant_Key()
                + "|1|499|K3 monthly|Asha Rao|asha@example.com|||||||||||" + AppEnvironment.PRODUCTION.salt()), params.get("hash"));
        // the stand-in payment service answers unpaid
        assertNull(shadowOf(dashboard).getNextStartedActivityForResult());
        // With an unpaid answer, the stored subscription stays "trail".
        assertEquals("trail", CommonMethods.getPreferences(context, "Subscription", 2));
    }

    @Test
    public void theHashIsTheHexSha512OfTheString() {
        // The expected value is 128 hex digits, the 64 bytes of a SHA-512 digest, split over two
        // literals.
        String abc = "ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
                + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f";
        // All three copies of hashCal must agree, in lower-case hex.
        assertEquals(abc, DashboardActivity.hashCal("SHA-512", "abc"));
        assertEquals(abc, fragment_payment.hashCal("SHA-512", "abc"));
        assertEquals(abc, CategoryDetailsAdapter.hashCal("SHA-512", "abc"));
        // An unknown algorithm name yields an empty string rather than an exception.
        assertTrue(DashboardActivity.hashCal("no-such-digest", "abc").isEmpty());
    }
}

/*
 * Firebase calls onTokenRefresh whenever the instance ID token changes. Each call overwrites the
 * saved value, so preferences hold the token from the latest refresh.
 */
package zentatia.k3app.app;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import zentatia.k3app.app.comman.CommonMethods;

/**
 * Stores the refreshed InstanceID token and subscribes to the app's topic.
 **/
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "mFirebaseIIDService";
    private static final String SUBSCRIBE_TO = "K3Affirmation";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Saved under "token", the key LoginActivity reads when it posts a registration after OTP
        // verification.
        CommonMethods.saveStringPreferences(getApplicationContext(),"token",refreshedToken);
        FirebaseMessaging.getInstance().subscribeToTopic(SUBSCRIBE_TO);
        Log.i(TAG, "onTokenRefresh completed");
    }
}

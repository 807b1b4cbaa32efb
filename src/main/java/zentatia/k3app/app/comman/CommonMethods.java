/*
 * Gathers static helpers shared across the app: reading and writing one private SharedPreferences
 * file, showing a simple message dialog, and checking for a connected network. Every preference
 * helper goes through preferences(), so all keys live in the single file named by PREFERENCES and
 * share one namespace.
 */
package zentatia.k3app.app.comman;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonMethods {
    private static final String PREFERENCES = "K3Preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // type 0 reads a boolean (false when unset), any other type a String ("" when unset)
    public static Object getPreferences(Context context, String key, int type) {
        // Callers cast the returned Object: Boolean for type 0, String for anything else, so the
        // tests' type 2 reads a String.
        if (type == 0) {
            return preferences(context).getBoolean(key, false);
        }
        return preferences(context).getString(key, "");
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after this call already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void saveBooleanPreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void ClearAllPreferences(Context context) {
        // Removes every key, so afterwards each boolean read returns false and each string read
        // returns "" through getPreferences.
        preferences(context).edit().clear().apply();
    }

    public static void showDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not yet connected
        // all count as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}

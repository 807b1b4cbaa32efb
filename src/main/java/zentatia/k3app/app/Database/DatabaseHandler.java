package zentatia.k3app.app.Database;

import android.content.Context;

/**
 * The app's local database handler: the activities build it, and nothing stores data in it yet.
 */
public class DatabaseHandler {

    public DatabaseHandler(Context context) {
    }
}

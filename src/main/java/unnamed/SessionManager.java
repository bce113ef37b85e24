/*
 * Reads every value stored in the private session preferences file.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * The values saved for the user's session. A key is absent until it has been saved.
 */
public class SessionManager {
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    public HashMap<String, Object> getUserDetails() {
        // A new HashMap copied from getAll, so changing the returned map writes nothing back to
        // the preferences.
        return new HashMap<String, Object>(context.getSharedPreferences("session", Context.MODE_PRIVATE).getAll());
    }
}

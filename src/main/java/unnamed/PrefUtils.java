/*
 * Thin static wrapper that reads and writes strings in one private SharedPreferences file.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the app's settings, such as the ad ids saved by the splash screen, in one private
 * preferences file.
 */
public class PrefUtils {
    private static final String PREFS = "app_prefs";

    public static void setString(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes the file in the background, so a
        // getString right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key was never saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}

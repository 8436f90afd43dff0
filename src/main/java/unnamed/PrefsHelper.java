/*
 * Wraps one private SharedPreferences file for boolean flags.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own preferences file. */
public class PrefsHelper {
    public final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        // The file name is the package name plus "_prefs".
        prefs = context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes in the background, but later reads see the value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}

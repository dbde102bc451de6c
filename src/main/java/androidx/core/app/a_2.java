package androidx.core.app;

import android.content.SharedPreferences;

/**
 * For the area scan's first-run flags: stores a boolean preference.
 */
public final class a_2 {
    public static void a(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}

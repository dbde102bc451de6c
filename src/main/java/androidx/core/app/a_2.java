package androidx.core.app;

import android.content.SharedPreferences;

/**
 * Shared step of the shrunk code: stores a boolean preference.
 */
public final class a_2 {
    public static void a(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}

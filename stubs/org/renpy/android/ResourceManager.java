// Stand-in for the python-for-android bootstrap class of the same name, which is not on any registry.
package org.renpy.android;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceManager {

    private final Context context;

    public ResourceManager(Context context) {
        this.context = context;
    }

    /**
     * The string resource of that name, or null if the app has none.
     */
    public String getString(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}

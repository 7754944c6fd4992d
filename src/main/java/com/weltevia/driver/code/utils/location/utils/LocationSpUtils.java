/*
 * Writes strings into the private "location" preferences file.
 */
package com.weltevia.driver.code.utils.location.utils;

import android.content.Context;

/**
 * The "location" preferences file, where the last good location fix is kept.
 */
public class LocationSpUtils {

    /**
     * Public so that readers open the same file.
     */
    public static final String SP_NAME = "location";

    public static void putString(Context context, String key, String value) {
        // apply saves in the background and returns at once; the new value is readable straight
        // away from the same preferences.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }
}

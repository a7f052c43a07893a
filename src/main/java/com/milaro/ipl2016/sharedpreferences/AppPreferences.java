/*
 * Every method opens the same private preferences file named by
 * GlobalConstants.SHARED_PREFERENCES_NAME. Writes use apply, which updates the in-memory copy at
 * once and saves to disk in the background, so a read straight after a save returns the new value.
 */
package com.milaro.ipl2016.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.milaro.ipl2016.utils.GlobalConstants;

/**
 * Reads and writes the app's settings; an unset String reads as null, an int as 0 and a boolean as
 * false.
 */
public class AppPreferences {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String key) {
        // A missing key gives null, so callers must check for it before use.
        return getPreferences(context).getString(key, null);
    }

    public static int getIntPreference(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static boolean getBooleanPreference(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void savePreference(Context context, String key, String value) {
        // apply returns without waiting for the disk write and reports no failure; each call
        // commits one key on its own.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void savePreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void savePreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}

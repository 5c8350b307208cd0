/*
 * Every accessor opens the one private file through prefs(), which SpUtils in this package also
 * uses, so both see the same values. Writes use apply(), which updates the in-memory copy at once
 * and writes to disk in the background.
 */
package com.galsavik.jioza.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and state, in one preferences file.
 */
public class PrefUtils {

    static final String FILE = "jioza_prefs";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning defValue.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}

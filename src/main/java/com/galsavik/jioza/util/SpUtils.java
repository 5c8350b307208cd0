/*
 * put picks the editor method from the value's runtime type and get picks the reader from the
 * default's type, so a value must be read back with a default of the type it was stored as. For
 * example, put(ctx, "n", 5) stores an int; get(ctx, "n", 0) then returns 5, while get(ctx, "n",
 * "") throws ClassCastException.
 */
package com.galsavik.jioza.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the app's preferences: the default's type says how a value is read and stored.
 */
public class SpUtils {

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PrefUtils.prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, and null, is stored as its String.valueOf text, so null is saved as
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences prefs = PrefUtils.prefs(context);
        if (defValue instanceof String) {
            return prefs.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        }
        // A default of another type, or null, comes back without the key being read.
        return defValue;
    }
}

/*
 * Writes info and error messages to the Android log, all under one tag.
 */
package com.galsavik.jioza.common.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "jioza";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}

package com.galsavik.jioza.util;

import android.content.Context;

/**
 * Reports that the home's first page has loaded.
 */
public class ChannelUtils {

    public static void onFirstPageLoaded(Context context) {
        EventTracker.trackEvent("home_first_page");
    }
}

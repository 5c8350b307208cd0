/*
 * Names usage events and writes each one through EventTracker as a single string: the method's
 * name followed by its arguments as Arrays.toString prints them. Every public method passes its
 * arguments unchanged to record, so the methods differ only in the name they log.
 */
package com.galsavik.jioza.util;

import java.util.Arrays;

/**
 * The app's usage events. No analytics service runs here: each event is written to the log
 * (EventTracker) under its name with its values.
 */
public class AnalyticsUtil {

    private static void record(String name, Object... values) {
        // The name and values are joined with no separator. For example, logClick("home", 3) is
        // tracked as "logClick[home, 3]", a call with no arguments gives "logClick[]", and a null
        // varargs array gives "logClicknull".
        EventTracker.trackEvent(name + Arrays.toString(values));
    }

    /**
     * Takes any number of values of any type. Nothing checks their count or order, so callers
     * decide what each position means.
     */
    public static void logAdFeedback(Object... values) {
        record("logAdFeedback", values);
    }

    public static void logClick(Object... values) {
        record("logClick", values);
    }

    public static void logClickEvent(Object... values) {
        record("logClickEvent", values);
    }

    public static void logDialogClick(Object... values) {
        record("logDialogClick", values);
    }

    public static void logDialogShow(Object... values) {
        record("logDialogShow", values);
    }

    public static void logEvent(Object... values) {
        record("logEvent", values);
    }

    public static void logPageEntry(Object... values) {
        record("logPageEntry", values);
    }

    public static void logPageShow(Object... values) {
        record("logPageShow", values);
    }

    public static void logPageView(Object... values) {
        record("logPageView", values);
    }

    public static void logProductClick(Object... values) {
        record("logProductClick", values);
    }

    public static void logRewardAd(Object... values) {
        record("logRewardAd", values);
    }

    public static void logSubscription(Object... values) {
        record("logSubscription", values);
    }

    /**
     * The report methods are wired the same way as the log methods; only the recorded name
     * differs.
     */
    public static void reportClick(Object... values) {
        record("reportClick", values);
    }

    public static void reportDialogClick(Object... values) {
        record("reportDialogClick", values);
    }

    public static void reportDialogShow(Object... values) {
        record("reportDialogShow", values);
    }

    /**
     * The cast, login, popup and source methods below likewise only change the name written before
     * the values.
     */
    public static void trackCastEvent(Object... values) {
        record("trackCastEvent", values);
    }

    public static void trackCastSearchResult(Object... values) {
        record("trackCastSearchResult", values);
    }

    public static void trackGoogleLogin(Object... values) {
        record("trackGoogleLogin", values);
    }

    public static void trackPageResume(Object... values) {
        record("trackPageResume", values);
    }

    public static void trackPopupClick(Object... values) {
        record("trackPopupClick", values);
    }

    public static void trackPopupShow(Object... values) {
        record("trackPopupShow", values);
    }

    public static void trackPremiumPageEvent(Object... values) {
        record("trackPremiumPageEvent", values);
    }

    public static void trackSource(Object... values) {
        record("trackSource", values);
    }

    public static void trackSourcePoint(Object... values) {
        record("trackSourcePoint", values);
    }
}

package com.galsavik.jioza.util;

import com.galsavik.jioza.common.utils.LogUtil;

/**
 * Reports a usage event. No analytics service runs here, so the event goes to the log.
 */
public class EventTracker {

    public static void trackEvent(String event) {
        LogUtil.info("event: " + event);
    }
}

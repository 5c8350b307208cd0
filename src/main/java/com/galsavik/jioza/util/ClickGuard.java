package com.galsavik.jioza.util;

import android.os.SystemClock;

/**
 * Tells a tap that follows the last accepted one too soon.
 */
public class ClickGuard {

    static final long GUARD_MS = 800;
    private static long lastClick = -GUARD_MS;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < GUARD_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}

/*
 * Keeps weak references to the login screens that called attach. markLoggedIn finishes those still
 * alive and then forgets all of them. The list is static, and both methods lock on the class.
 */
package com.galsavik.jioza.common.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The login screens that are open: once a login succeeds they all close.
 */
public class LoginSessionManager {

    /**
     * Weak references let a closed screen be collected even while the list still holds an entry
     * for it.
     */
    private static final List<WeakReference<Activity>> screens = new ArrayList<>();

    public static synchronized void attach(Activity activity) {
        screens.add(new WeakReference<>(activity));
    }

    public static synchronized void markLoggedIn() {
        for (WeakReference<Activity> ref : screens) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // After clearing, a screen must attach again to be closed by a later login.
        screens.clear();
    }
}

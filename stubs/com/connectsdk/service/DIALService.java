// Stand-in for Connect SDK (com.connectsdk), the casting library; not the real library.
package com.connectsdk.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of apps registered for launching on devices. The device stand-in sends the
 * first registered name with each play request (header X-Cast-App).
 */
public class DIALService {
    private static final List<String> registeredApps = new ArrayList<>();

    public static synchronized void registerApp(String appId) {
        if (appId != null && !registeredApps.contains(appId)) {
            registeredApps.add(appId);
        }
    }

    /** The first registered app name, or null when none is registered. */
    public static synchronized String registeredApp() {
        return registeredApps.isEmpty() ? null : registeredApps.get(0);
    }
}

package com.galsavik.jioza.core.ad.manager;

import android.view.ViewGroup;

/**
 * Stand-in for the banner and native ads of the app's own ad network. No ad network is set up
 * here, so it is off: it loads nothing, so ad places fall back to the MoPub stand-in, and its
 * banners stay empty.
 */
public class AdManager {

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public void loadAd() {
    }

    public void showAd(ViewGroup container) {
    }

    public void loadBanner(ViewGroup container) {
    }

    public void showBanner(ViewGroup container) {
    }
}

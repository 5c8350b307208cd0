package com.galsavik.jioza.core.ad.manager;

import android.view.ViewGroup;

/**
 * The banner and native ads of the app's own ad network. No ad network is set up here, so it is
 * off: it loads nothing and leaves its places as they are.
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

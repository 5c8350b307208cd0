/*
 * Picks between the app's own ad network (AdManager) and MoPub for native ads. setMoPubNative
 * stores a MoPub loader and requests an ad at once. Later loadAd calls go to AdManager when it is
 * enabled, and otherwise re-request on that loader. Ads loaded through createMoPubNative's
 * listener land in nativeAd, and renderNativeAd hands an ad to MoPubAdManager to display.
 */
package com.galsavik.jioza.core.ad.nativead;

import android.content.Context;
import android.view.ViewGroup;

import com.galsavik.jioza.core.ad.manager.AdManager;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

/**
 * Native ads: the app's own ad network when it is on (AdManager), else MoPub.
 */
public class NativeAdManager {

    private static NativeAdManager instance;
    public NativeAd nativeAd;
    private MoPubNative moPubNative;

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return AdManager.getInstance().isEnabled();
    }

    public void loadAd() {
        if (isEnabled()) {
            AdManager.getInstance().loadAd();
        } else if (moPubNative != null) {
            moPubNative.makeRequest();
        }
    }

    public void showAd(ViewGroup container) {
        // Always goes to AdManager. MoPub ads are shown through renderNativeAd instead.
        AdManager.getInstance().showAd(container);
    }

    public MoPubNative createMoPubNative(Context context, String adUnitId) {
        // Unlike MoPubAdManager's loader, this listener stores ads in this object's nativeAd
        // field.
        return new MoPubNative(context, adUnitId, new MoPubNative.NativeListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                nativeAd = ad;
            }

            @Override
            public void onNativeFail(String reason) {
            }
        });
    }

    public void setMoPubNative(MoPubNative moPubNative) {
        this.moPubNative = moPubNative;
        // The first request is made as soon as the loader is set, so a null loader throws here.
        moPubNative.makeRequest();
    }

    public void renderNativeAd(ViewGroup container, NativeAd ad, AdapterHelper helper) {
        MoPubAdManager.getInstance().showAd(container, ad, helper);
    }
}

/*
 * Wraps MoPub native ads in one shared object. createNative builds a loader whose listener stores
 * each loaded ad in nativeAd, loadAd starts a request on that loader, and showAd puts an ad's view
 * into a container. Loading is asynchronous, so nativeAd is null until the first load and
 * afterwards holds the latest ad.
 */
package com.galsavik.jioza.core.ad.nativead;

import android.content.Context;
import android.view.ViewGroup;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

/**
 * Native ads through MoPub: keeps the last ad loaded (nativeAd) and puts it in a container.
 */
public class MoPubAdManager {

    private static MoPubAdManager instance;
    public NativeAd nativeAd;

    public static synchronized MoPubAdManager getInstance() {
        if (instance == null) {
            instance = new MoPubAdManager();
        }
        return instance;
    }

    public MoPubNative createNative(Context context, String adUnitId) {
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

    public void loadAd(MoPubNative moPubNative) {
        moPubNative.makeRequest();
    }

    public void showAd(ViewGroup container, NativeAd ad, AdapterHelper helper) {
        // Clearing the container first leaves it holding only this ad's view.
        container.removeAllViews();
        container.addView(ad.createAdView(helper));
    }
}

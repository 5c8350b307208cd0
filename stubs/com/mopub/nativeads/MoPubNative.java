// Stand-in for the MoPub ads SDK (com.mopub), which is not served here: asks for a native ad. It is
// an ad service and is not rebuilt: every request ends without an ad.
package com.mopub.nativeads;

import android.content.Context;

public class MoPubNative {

    public interface NativeListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(String reason);
    }

    private final String adUnitId;
    private final NativeListener listener;

    public MoPubNative(Context context, String adUnitId, NativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void makeRequest() {
        if (listener != null) {
            listener.onNativeFail("no ad for " + adUnitId);
        }
    }
}

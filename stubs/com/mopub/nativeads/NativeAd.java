// Stand-in for the MoPub ads SDK (com.mopub), which is not served here: a loaded native ad. No ad
// network answers here, so none is ever made.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {

    /** The ad's view, made with the adapter helper's layout. */
    public View createAdView(AdapterHelper helper) {
        return new View(helper.context);
    }
}

// Stand-in for the MoPub ads SDK (com.mopub), which is not served here: places native ads in a list.
package com.mopub.nativeads;

import android.content.Context;

public class AdapterHelper {

    final Context context;
    final int start;
    final int interval;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
        this.start = start;
        this.interval = interval;
    }
}

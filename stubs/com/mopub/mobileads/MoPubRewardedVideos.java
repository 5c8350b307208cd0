// Stand-in for the MoPub ads SDK (com.mopub), which is not served here. It is an ad service and is
// not rebuilt: it has no ad to give.
package com.mopub.mobileads;

public class MoPubRewardedVideos {

    /** Whether a rewarded video is ready for the ad unit: never, as no ad network answers here. */
    public static boolean hasRewardedVideo(String adUnitId) {
        return false;
    }

    /** Shows the ad unit's rewarded video if one is ready; there is none here. */
    public static void showRewardedVideo(String adUnitId) {
    }
}

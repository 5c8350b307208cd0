package com.galsavik.jioza.core.ad.manager;

import com.mopub.mobileads.MoPubRewardedVideos;

/**
 * Rewarded videos through MoPub: shows one when the network has one ready and remembers that it
 * was shown.
 */
public class RewardAdManager {

    static final String AD_UNIT = "YOUR_MOPUB_AD_UNIT_ID";
    private static RewardAdManager instance;
    private boolean adShown;

    public static synchronized RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public void showRewardedAd() {
        if (MoPubRewardedVideos.hasRewardedVideo(AD_UNIT)) {
            MoPubRewardedVideos.showRewardedVideo(AD_UNIT);
            adShown = true;
        }
    }
}

/*
 * One shared holder of the server's config and of the paid flag kept in the preferences. setConfig
 * swaps in a new config and copies its ad mode into adMode. Until then an empty config is in
 * place, so isSearchCode, shouldShowAd and hasOldBalance are false and getTab9Bean is null.
 * shouldShowAd combines the server's switch with the paid flag.
 */
package com.galsavik.jioza.core.ad.config;

import android.text.TextUtils;

import com.galsavik.jioza.base.App;
import com.galsavik.jioza.data.bean.ConfigBean;
import com.galsavik.jioza.util.PrefUtils;

/**
 * The server's config and the app's paid state (AD_FREE, kept in the preferences).
 */
public class AdConfigManager {

    private static AdConfigManager instance;
    private ConfigBean.DataBean config = new ConfigBean.DataBean();
    public int adMode;

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public void setConfig(ConfigBean.DataBean config) {
        // A null config is ignored, keeping the previous one and its ad mode.
        if (config != null) {
            this.config = config;
            this.adMode = config.ad_mode;
        }
    }

    public boolean isSearchCode(String text) {
        // The empty check stops an unset code from matching an empty or null search text.
        return !TextUtils.isEmpty(config.search_code) && TextUtils.equals(config.search_code, text);
    }

    public ConfigBean.DataBean.Tab9Bean getTab9Bean() {
        return config.tab9;
    }

    public boolean shouldShowAd() {
        return config.show_ad == 1 && !isAdFree();
    }

    public boolean hasOldBalance() {
        return config.old_balance == 1;
    }

    public boolean isAdFree() {
        return PrefUtils.getBoolean(App.getContext(), "AD_FREE", false);
    }

    public void setAdFree(boolean adFree) {
        PrefUtils.putBoolean(App.getContext(), "AD_FREE", adFree);
    }
}

package com.galsavik.jioza.data;

import com.galsavik.jioza.base.App;
import com.galsavik.jioza.util.PrefUtils;

/**
 * The app's modes: download mode (DOWNLOAD_MODE, turned on by the search code) and background play.
 */
public class DataSource {

    public static boolean playBackground;

    public static boolean isDownload() {
        return PrefUtils.getBoolean(App.getContext(), "DOWNLOAD_MODE", false);
    }
}

package com.galsavik.jioza.util;

import com.galsavik.jioza.base.App;

import java.io.File;

/**
 * The app's cache folders on the device.
 */
public class CacheUtil {

    /** Deletes everything in the app's cache folders. */
    public static void clearCache() {
        deleteContents(App.getContext().getCacheDir());
        deleteContents(App.getContext().getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}

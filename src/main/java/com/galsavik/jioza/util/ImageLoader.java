/*
 * Both loadImage methods set the view's starting image, then hand off to load, which marks the
 * view with the address, fetches and decodes the image on a background thread through ThreadUtil,
 * and sets it back on the main thread. The view's tag is the state shared across these threads: a
 * later call overwrites it, and a fetched image is dropped unless the tag still holds the address
 * it was started for.
 */
package com.galsavik.jioza.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galsavik.jioza.common.utils.ThreadUtil;
import com.galsavik.jioza.remote.RemoteApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from its address into a view, off the main thread. A path that starts with "/"
 * is on the app's server. A view that was given another address since keeps that one.
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        // 0 means no placeholder, so the view keeps whatever it shows.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        load(view, url);
    }

    public static void loadImage(Context context, ImageView view, String url, boolean keepOld) {
        if (!keepOld) {
            view.setImageDrawable(null);
        }
        load(view, url);
    }

    private static void load(ImageView view, String url) {
        // The tag is set before the empty check, so an empty address still makes any earlier load
        // for this view drop its result.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String address = RemoteApi.pageUrl(url);
        ThreadUtil.execute(() -> {
            Bitmap bitmap = fetch(address);
            if (bitmap != null) {
                ThreadUtil.runOnUiThread(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

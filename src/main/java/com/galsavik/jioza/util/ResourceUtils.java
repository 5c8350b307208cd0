/*
 * Static helpers with no state of their own: the context and string lookups go to the application
 * context from App, and the others use the context or activity passed in. getAppContext and
 * getContext return the same object.
 */
package com.galsavik.jioza.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.DisplayMetrics;

import androidx.annotation.StringRes;

import com.galsavik.jioza.base.App;

/**
 * The app's resources and context for code outside a screen.
 */
public class ResourceUtils {

    public static Context getAppContext() {
        return App.getContext();
    }

    public static Context getContext() {
        return App.getContext();
    }

    public static String getString(@StringRes int id) {
        return App.getContext().getString(id);
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Width in pixels of the default display in its current rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Text with simple HTML marks (bold, colour, line breaks) as styled text. */
    public static CharSequence toStyledText(CharSequence text) {
        // null becomes "" rather than an error; this overload of Html.fromHtml needs API level 24.
        return text == null ? "" : Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY);
    }
}

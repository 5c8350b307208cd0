/*
 * The four title-opening methods take many arguments but pass on only the context and the id. The
 * others each build an explicit Intent for one screen, add extras under fixed keys and start it,
 * and nothing is kept between calls.
 */
package com.galsavik.jioza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galsavik.jioza.mvc.activity.LoginMainActivity;
import com.galsavik.jioza.mvc.activity.WebViewActivity;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.activity.PageContainerActivity;
import com.galsavik.jioza.ui.activity.PageType;
import com.galsavik.jioza.ui.x.jioza.MovieDetailActivity;

/**
 * Opens the app's screens. Every way of opening a title leads to its details, MovieDetailActivity.
 */
public class NavigationUtil {

    /**
     * title, type, source, from, extra and autoPlay do not reach the details screen; the same
     * holds for the other title-opening methods below.
     */
    public static void openDetail(Context context, String id, String title, int type, int source,
                                  String from, String extra, boolean autoPlay) {
        MovieDetailActivity.startMyActivity(context, id);
    }

    public static void openDetailWithType(Context context, String id, String seasonId, String episodeId, int source,
                                          int type, String title, int requestType, String from, String extra,
                                          boolean autoPlay) {
        MovieDetailActivity.startMyActivity(context, id);
    }

    public static void openMovie(Context context, String id, String title, int type, int source,
                                 String from, String extra, boolean autoPlay) {
        MovieDetailActivity.startMyActivity(context, id);
    }

    public static void openEpisode(Context context, String id, String seasonId, String episodeId, int source,
                                   int type, String title, int requestType, String from, String extra,
                                   boolean autoPlay) {
        MovieDetailActivity.startMyActivity(context, id);
    }

    /** The settings page of the home screen. */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_PAGE, MainActivity.PAGE_SETTINGS);
        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is brought forward
        // with the screens above it finished, and it receives this intent in onNewIntent instead
        // of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * type and source are not put in the intent; only the history page value is.
     */
    public static void openHistory(Context context, int type, int source) {
        Intent intent = new Intent(context, PageContainerActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.HISTORY.getValue());
        // context should be an activity: the intent has no FLAG_ACTIVITY_NEW_TASK, which Android
        // needs to start an activity from another kind of context.
        context.startActivity(intent);
    }

    /** One of the server's pages ("/page/<id>") in the web view. */
    public static void openPage(Activity activity, String pageId) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The id is appended as given, e.g. "42" gives "/page/42", so the web view receives a
        // relative path.
        intent.putExtra("BUNDLE_URL", "/page/" + pageId);
        activity.startActivity(intent);
    }

    public static void startLogin(Activity activity, String source) {
        Intent intent = new Intent(activity, LoginMainActivity.class);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }
}

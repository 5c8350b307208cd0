/*
 * Reads the screen width and hands a video address to whichever installed app can play it.
 */
package com.galsavik.jioza.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Opens the video at the address in a player app. */
    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

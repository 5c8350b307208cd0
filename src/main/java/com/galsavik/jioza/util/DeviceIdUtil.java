package com.galsavik.jioza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id of this installation, made once and kept in the preferences.
 */
public class DeviceIdUtil {

    private static final String KEY = "DEVICE_ID";

    public static synchronized String getDeviceId(Context context) {
        String id = PrefUtils.getString(context, KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefUtils.putString(context, KEY, id);
        }
        return id;
    }

    /** Offers the device id to another app (to send it to support, for example). */
    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getDeviceId(activity));
        activity.startActivity(Intent.createChooser(intent, null));
    }
}

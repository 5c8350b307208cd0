/*
 * Shows a short toast through the application's context, so no screen is needed. A null or empty
 * text shows nothing.
 */
package com.galsavik.jioza.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.galsavik.jioza.base.App;

public class ToastUtils {

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}

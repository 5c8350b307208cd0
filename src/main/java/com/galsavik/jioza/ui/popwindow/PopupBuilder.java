package com.galsavik.jioza.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a content view in a PopupWindow: below the anchor when one is given, otherwise over the
 * whole window of the activity the content view was inflated for. The popup closes on back and on a
 * touch outside it.
 */
public class PopupBuilder {

    private final View contentView;
    private final View anchor;

    public PopupBuilder(View contentView, View anchor) {
        this.contentView = contentView;
        this.anchor = anchor;
    }

    /** Shows the popup and returns it. */
    public PopupWindow build() {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                anchor == null ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        if (anchor != null) {
            window.showAsDropDown(anchor);
        } else {
            window.showAtLocation(activityOf(contentView.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        return window;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}

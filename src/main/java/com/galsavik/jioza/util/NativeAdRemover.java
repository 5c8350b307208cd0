package com.galsavik.jioza.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.jioza.R;

/**
 * The remove button of a native ad row: a small "✕" in the row's top right corner whose tap runs
 * the caller's removal. A row bound again keeps one button.
 */
public class NativeAdRemover {

    public static void showRemoveView(Context context, RelativeLayout adContainer, int adType, View.OnClickListener onClick) {
        View old = adContainer.findViewById(R.id.parts_ad_remove);
        if (old != null) {
            adContainer.removeView(old);
        }
        TextView remove = new TextView(context);
        remove.setId(R.id.parts_ad_remove);
        remove.setText(R.string.parts_remove_ad);
        remove.setContentDescription(context.getString(R.string.parts_remove_ad_description));
        remove.setGravity(Gravity.CENTER);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        remove.setOnClickListener(onClick);
        adContainer.addView(remove, params);
    }
}

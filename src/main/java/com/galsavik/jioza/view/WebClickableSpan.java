package com.galsavik.jioza.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A link in a text (the "Restore" in the restore line): drawn in the given colour and underlined,
 * a tap calls the listener.
 */
public class WebClickableSpan extends ClickableSpan {

    public interface onClickRestore {
        void clickRestore();
    }

    private final String color;
    private final onClickRestore listener;

    public WebClickableSpan(Context context, String color, onClickRestore listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.clickRestore();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(true);
    }
}

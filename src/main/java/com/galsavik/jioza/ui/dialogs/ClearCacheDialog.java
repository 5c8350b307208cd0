/*
 * Confirmation dialog for clearing the cache. Each of its two buttons closes it and then tells an
 * optional OnClearCacheListener which button was pressed.
 */
package com.galsavik.jioza.ui.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.galsavik.jioza.R;

/**
 * Asks before the app's cache is cleared; the listener hears which button was pressed.
 */
public class ClearCacheDialog extends BaseDialog {

    /**
     * These calls come only from the two buttons; closing the dialog any other way calls neither.
     */
    public interface OnClearCacheListener {
        void onConfirm();

        void onCancel();
    }

    private OnClearCacheListener listener;

    public ClearCacheDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    public void setClearCacheListener(OnClearCacheListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets the layout; before that, findViewById would find
        // nothing.
        findViewById(R.id.clear_cache_confirm).setOnClickListener(v -> {
            // Dismissed before the listener runs, so the listener acts with the dialog already
            // closed.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.clear_cache_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_clear_cache;
    }

    @Override
    public void refreshTexts() {
    }
}

/*
 * Sign-out confirmation. The confirm button closes the dialog and then calls the optional
 * OnResultListener with RESULT_CONFIRM and null data.
 */
package com.galsavik.jioza.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.util.LanguageManager;

/**
 * Asks before signing out. Only the confirm button reaches the listener; cancel just closes.
 */
public class LogoutDialog extends BaseDialog {

    /**
     * The only result this dialog reports.
     */
    public static final int RESULT_CONFIRM = 1;

    public interface OnResultListener {
        /**
         * data is always null from this dialog.
         */
        void onResult(int result, Object data);
    }

    private OnResultListener listener;

    public LogoutDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    public void setLogoutListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissal comes first, so the listener runs with the dialog closed. With no listener
        // set, confirm only closes it.
        findViewById(R.id.logout_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onResult(RESULT_CONFIRM, null);
            }
        });
        // Cancel reports nothing to the listener.
        findViewById(R.id.logout_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    public void refreshTexts() {
        ((TextView) findViewById(R.id.logout_confirm)).setText(LanguageManager.getInstance().getString(333));
    }
}

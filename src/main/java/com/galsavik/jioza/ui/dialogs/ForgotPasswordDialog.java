/*
 * Password-reset dialog: onCreate puts the email from setEmail into the field, and Send passes the
 * trimmed field text to RemoteApi.forgotPassword. On success the dialog closes and the server's
 * msg is shown as a toast. On failure the dialog stays open and its state line shows a network
 * message or the server's message.
 */
package com.galsavik.jioza.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.util.LanguageManager;
import com.google.gson.JsonParser;

/**
 * Asks the server to send a password reset for the email (filled in from the login screen). The
 * server's answer is shown: a toast when the reset was sent, the refusal inside the dialog.
 */
public class ForgotPasswordDialog extends BaseDialog {

    private String email;
    private EditText et_email;
    private TextView tv_state;

    public ForgotPasswordDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    /**
     * Takes effect only if called before the dialog is first shown, because onCreate copies it
     * into the field once.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_email = findViewById(R.id.forgot_email);
        tv_state = findViewById(R.id.forgot_state);
        et_email.setText(email);
        findViewById(R.id.forgot_send).setOnClickListener(v -> send());
        findViewById(R.id.forgot_cancel).setOnClickListener(v -> dismiss());
    }

    private void send() {
        // Clears the previous error so a stale message does not stay while the new request runs.
        tv_state.setText("");
        RemoteApi.forgotPassword(et_email.getText().toString().trim(), new ApiCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                dismiss();
                // Expects the body to be a JSON object with a string msg; any other body throws
                // here.
                ToastUtils.show(JsonParser.parseString(responseBody).getAsJsonObject().get("msg").getAsString());
            }

            @Override
            public void onFailure(int code, String message) {
                tv_state.setText(code == RemoteApi.NETWORK_ERROR ? LanguageManager.getInstance().getString(334) : message);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_forgot_password;
    }

    @Override
    public void refreshTexts() {
        ((TextView) findViewById(R.id.forgot_title)).setText(LanguageManager.getInstance().getString(438));
    }
}

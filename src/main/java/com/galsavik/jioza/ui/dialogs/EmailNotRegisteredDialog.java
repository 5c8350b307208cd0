/*
 * Tells the user an email has no account and offers sign-up. The action closes the dialog and
 * starts SignUpActivity with the email under EmailLoginActivity.EMAIL_ACCOUNT; cancel only closes
 * it.
 */
package com.galsavik.jioza.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.mvc.activity.EmailLoginActivity;
import com.galsavik.jioza.mvc.activity.SignUpActivity;
import com.galsavik.jioza.util.LanguageManager;

/**
 * Tells that the email has no account; its action opens sign-up with that email.
 */
public class EmailNotRegisteredDialog extends BaseDialog {

    private String email;

    public EmailNotRegisteredDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    /**
     * Must be called before the dialog is first shown, because BaseDialog.onCreate fills the
     * message from it once. Later calls change only the email sent to sign-up.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.not_registered_sign_up).setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(mContext, SignUpActivity.class);
            // Read at click time. A null email still starts SignUpActivity, with a null extra.
            intent.putExtra(EmailLoginActivity.EMAIL_ACCOUNT, email);
            mContext.startActivity(intent);
        });
        findViewById(R.id.not_registered_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_email_not_registered;
    }

    @Override
    public void refreshTexts() {
        ((TextView) findViewById(R.id.not_registered_message)).setText(mContext.getString(R.string.email_not_registered, email));
        ((TextView) findViewById(R.id.not_registered_sign_up)).setText(LanguageManager.getInstance().getString(324));
    }
}

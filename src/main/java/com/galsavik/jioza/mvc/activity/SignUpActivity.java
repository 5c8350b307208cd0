/*
 * Makes an account from an email and a password. signUp checks both fields, writes any errors
 * under them, and only when both are clear sends the sign-up request behind a loading dialog. On
 * success it calls AccountManager.logout(false), then getUserInfo fetches the new user's info.
 * That info is saved, every attached login screen closes (this one included) and the subscription
 * is synced. At the same time, getUserInfo queries the store's plans and reports any to the
 * server.
 */
package com.galsavik.jioza.mvc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galsavik.jioza.R;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.common.core.EmailValidator;
import com.galsavik.jioza.common.core.LoginSessionManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.data.bean.LoginResponse;
import com.galsavik.jioza.data.bean.PlanItem;
import com.galsavik.jioza.mvc.model.UserInfoResponse;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.dialogs.LoadingDialog;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.util.EventTracker;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.SubscriptionManager;

import java.util.List;

/**
 * 注册页面: an email and a password make a new account on the server (login type 1), which is then
 * logged in as after an email login. Opened with the "source" extra, and the email to fill in under
 * EmailLoginActivity.EMAIL_ACCOUNT.
 */
public class SignUpActivity extends BaseInitialActivity {

    /**
     * The login type passed to loginOrSignUp for a new account.
     */
    private static final int TYPE_SIGN_UP = 1;

    private EditText et_email;
    private EditText et_password;
    private TextView tv_email_error;
    private TextView tv_password_error;
    private TextView tv_submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here means a successful login on any screen also finishes this one.
        LoginSessionManager.attach(this);
        setContentView(R.layout.activity_sign_up);
        // The "source" extra may be absent, in which case trackSource gets null.
        AnalyticsUtil.trackSource(getIntent().getStringExtra("source"));

        et_email = findViewById(R.id.sign_up_email);
        et_password = findViewById(R.id.sign_up_password);
        tv_email_error = findViewById(R.id.sign_up_email_error);
        tv_password_error = findViewById(R.id.sign_up_password_error);
        tv_submit = findViewById(R.id.sign_up_submit);
        findViewById(R.id.sign_up_back).setOnClickListener(v -> finish());
        tv_submit.setOnClickListener(v -> signUp());

        // An absent or empty email extra leaves the field blank.
        String email = getIntent().getStringExtra(EmailLoginActivity.EMAIL_ACCOUNT);
        if (!TextUtils.isEmpty(email)) {
            et_email.setText(email);
        }
        // This runs after the views are found, because setViewText writes to tv_submit.
        setViewText();
    }

    @Override
    protected void setViewText() {
        ((TextView) findViewById(R.id.sign_up_title)).setText(LanguageManager.getInstance().getString(324));
        // The title and the button show the same LanguageManager entry.
        tv_submit.setText(LanguageManager.getInstance().getString(324));
    }

    private void signUp() {
        // Both inputs are trimmed, so a password of only spaces counts as empty.
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // The email error is chosen among three cases: an empty field gives entry 521, a malformed
        // address gives 536, and a valid one gives empty text. For example, "a@b" is not empty but
        // fails EmailValidator, so the 536 message shows.
        tv_email_error.setText(TextUtils.isEmpty(email) ? LanguageManager.getInstance().getString(521)
                : EmailValidator.isValid(email) ? "" : LanguageManager.getInstance().getString(536));
        tv_password_error.setText(TextUtils.isEmpty(password) ? LanguageManager.getInstance().getString(524) : "");
        // The error views' text decides here, so both messages appear together before the method
        // returns without sending anything.
        if (tv_email_error.length() > 0 || tv_password_error.length() > 0) {
            return;
        }

        // A dialog local to this request is used rather than the shared one, and each callback
        // closes this exact dialog.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ResourceUtils.getString(R.string.text_loading));
        dialog.show();
        RemoteApi.loginOrSignUp(TYPE_SIGN_UP, email, password, 0, "", new ApiCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                dismissProgressDialog(dialog);
                LoginResponse loginResponse = JsonUtils.fromJson(responseBody, LoginResponse.class);
                // Without data nothing is saved, and the user stays on this screen with a toast.
                if (loginResponse.data != null) {
                    // Logging out comes before the new user's info is fetched, so the earlier
                    // account is gone even if that fetch fails.
                    AccountManager.logout(false);
                    getUserInfo(loginResponse);
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissProgressDialog(dialog);
                // A network failure shows a generic message, while any other failure puts the
                // server's message under the email field.
                if (code == RemoteApi.NETWORK_ERROR) {
                    ToastUtils.show(LanguageManager.getInstance().getString(334));
                } else {
                    // e.g. the email is already taken
                    tv_email_error.setText(message);
                }
            }
        });
    }

    /** As after a login: the user's info, the saved account, the closed login screens, the subscription. */
    private void getUserInfo(LoginResponse loginInfo) {
        // This second request gets its own dialog, since the sign-up dialog is already dismissed.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ResourceUtils.getString(R.string.text_loading));
        dialog.show();
        // The uid is read once and used by both the info request and the purchase report.
        String uid = loginInfo.data.uid;
        RemoteApi.fetchUserInfo(uid, new ApiCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                dismissProgressDialog(dialog);
                UserInfoResponse userInfoResponse = JsonUtils.fromJson(responseBody, UserInfoResponse.class);
                if (userInfoResponse.data != null) {
                    // The account is saved before the login screens are finished and the
                    // subscription is synced, so those steps run with the new account in place.
                    AccountManager.saveAccount(loginInfo, userInfoResponse.data);
                    // This screen attached itself in onCreate, so it is finished here too.
                    LoginSessionManager.markLoggedIn();
                    EventTracker.trackEvent("User_Login_Success");
                    SubscriptionManager.getInstance().syncSubscription();
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissProgressDialog(dialog);
                // Other failure codes just close the dialog, and the earlier account is already
                // logged out by then.
                if (code == RemoteApi.NETWORK_ERROR) {
                    ToastUtils.show(LanguageManager.getInstance().getString(334));
                }
            }
        });

        // This runs alongside the info request, not after it, so the report does not wait for the
        // account to be saved.
        SubscriptionManager.getInstance().queryProducts(new SubscriptionManager.ProductsCallback() {
            @Override
            public void onResult(List<PlanItem> productDetails) {
                // A report is sent only when at least one plan is returned, with the whole list as
                // JSON and no callback.
                if (productDetails.size() > 0) {
                    RemoteApi.verifyGooglePurchase(uid, JsonUtils.toJson(productDetails), "", "1", "2", null);
                }
            }
        });
    }
}

/*
 * Runs the email-and-password sign-in screen. onCreate reads the "source" and prefilled-email
 * extras from the launching intent, binds the views and wires click handlers and text watchers;
 * onNewIntent refills only the email. Tapping login runs setLogin, which checks both fields
 * locally, marks each with an icon and a localized message, and calls toLogin only when both pass.
 * A login response with data goes to getUserInfo, which fetches the profile, saves the account and
 * marks the session logged in, while separately posting queried products to the purchase check.
 * emailAccountStr is shared: intents, setLogin and the forgot-password tap write it, and the
 * not-registered dialog reads it.
 */
package com.galsavik.jioza.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.App;
import com.galsavik.jioza.common.core.EmailValidator;
import com.galsavik.jioza.util.EventTracker;
import com.galsavik.jioza.common.core.LoginSessionManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.data.bean.LoginResponse;
import com.galsavik.jioza.data.bean.PlanItem;
import com.galsavik.jioza.mvc.model.UserInfoResponse;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.dialogs.EmailNotRegisteredDialog;
import com.galsavik.jioza.ui.dialogs.ForgotPasswordDialog;
import com.galsavik.jioza.ui.dialogs.LoadingDialog;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.SubscriptionManager;

import java.util.List;

/**
 * 邮箱登录入口页面
 */
public class EmailLoginActivity extends BaseInitialActivity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText  et_account;
    private EditText  et_password;
    // 邮箱输入框左侧的图标
    private ImageView iv_account_inputState;
    // 密码输入框左侧的图标
    private ImageView iv_password_inputState;
    // 邮箱输入框右侧的图标
    private ImageView iv_account_clear;
    // 密码输入框右侧的图标
    private ImageView iv_password_clear;
    // 邮箱输入框状态文字说明
    private TextView  tv_account_inputErrorState;
    // 密码输入框状态文字说明
    private TextView  tv_password_inputErrorState;
    // 密码是否可见
    private CheckBox cb_eyeshow;
    // 忘记密码
    private TextView tv_forgetPassword;
    // 登录
    private TextView tv_login;
    // 注册显示
    private TextView tv_prompt;

    /**
     * Intent extra key read in both onCreate and onNewIntent; a non-empty string under it prefills
     * the email field through setRecoverData.
     */
    public static final String EMAIL_ACCOUNT = "EMAIL_ACCOUNT";
    /**
     * Holds the email taken from the last intent or from the field; setLogin overwrites it with
     * the trimmed input just before toLogin, so the not-registered branch shows the address that
     * was actually sent.
     */
    private String emailAccountStr;
    /**
     * Value of the "source" extra, read once in onCreate and forwarded unchanged to SignUpActivity
     * from the sign-up link; it is null when the caller set none.
     */
    private String msource;

    /**
     * Puts both fields back to the icon used for valid input and clears both error texts;
     * visibility is forced on because the failure branches of toLogin hide one of the two icons.
     */
    private void correctUiState() {
        iv_account_inputState.setVisibility(View.VISIBLE);
        iv_account_inputState.setImageResource(R.drawable.c20fatigue_banish);
        tv_account_inputErrorState.setText("");

        iv_password_inputState.setVisibility(View.VISIBLE);
        iv_password_inputState.setImageResource(R.drawable.c20fatigue_banish);
        tv_password_inputErrorState.setText("");
    }

    /**
     * Second step after a login response that has data; toLogin checks loginInfo.data before
     * calling, so the field reads below are not null-guarded. The method starts two requests: the
     * profile fetch, whose own dialog is dismissed in either callback, and the product query.
     */
    private void getUserInfo(LoginResponse loginInfo) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ResourceUtils.getString(R.string.text_loading));
        dialog.show();

        String uid = loginInfo.data.uid;
        String plid = loginInfo.data.fav_plid;


        // Only a profile response with data completes sign-in; the response code is not consulted,
        // and saveAccount runs before markLoggedIn and the subscription sync.
        RemoteApi.fetchUserInfo(uid, new ApiCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                dismissProgressDialog(dialog);

                UserInfoResponse userInfoResponse = JsonUtils.fromJson(responseBody, UserInfoResponse.class);
                if (userInfoResponse.data != null) {
                    // The stored account combines the login response with the freshly fetched
                    // profile data.
                    AccountManager.saveAccount(loginInfo, userInfoResponse.data);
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
                // Network failures show the localized message; any other code shows the server's
                // message text as it arrived.
                if (code == RemoteApi.NETWORK_ERROR) {
                    ToastUtils.show(LanguageManager.getInstance().getString(334));
                } else {
                    ToastUtils.show(message);
                }
            }
        });

        // Issued right after fetchUserInfo rather than from its callback, so it does not wait for
        // or depend on the profile result.
        SubscriptionManager.getInstance().queryProducts(new SubscriptionManager.ProductsCallback() {
            @Override
            public void onResult(List<PlanItem> productDetails) {
                // An empty list sends nothing; otherwise the whole list is serialized to JSON and
                // posted with the uid, and both callbacks ignore the outcome.
                if (productDetails.size() > 0) {
                    String str = JsonUtils.toJson(productDetails);
                    RemoteApi.verifyGooglePurchase(uid, str, "", "1", "2", new ApiCallback() {
                        @Override
                        public void onSuccess(int code, String responseBody) {

                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
                }
            }
        });
    }






    /**
     * Installs watchers that show each field's clear icon only while that field holds text.
     * initView calls this before setRecoverData, so a prefilled email already triggers the watcher
     * and shows its clear icon.
     */
    private void initUi() {
        /**
         * 输入框内容的监听
         */
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness counts: deleting the last character gives "" and hides the icon,
                // while whitespace-only text still shows it.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_password_clear.setVisibility(View.GONE);
                } else {
                    iv_password_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_account_clear.setVisibility(View.GONE);
                } else {
                    iv_account_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Binds views by id, makes this activity the click listener for six of them and sets localized
     * labels, then runs initUi, setRecoverData and setShowPromptUI in that order; the ids bound
     * here are the ones onClick switches on.
     */
    private void initView() {
        iv_back = findViewById(R.id.dCDH);
        et_account = findViewById(R.id.dfTN);
        iv_account_inputState = findViewById(R.id.dAqf);
        tv_account_inputErrorState = findViewById(R.id.deWB);
        cb_eyeshow = findViewById(R.id.deEx);
        et_password = findViewById(R.id.dFtj);
        iv_password_clear = findViewById(R.id.dgEB);
        iv_account_clear = findViewById(R.id.dAna);
        iv_password_inputState = findViewById(R.id.diiC);
        tv_password_inputErrorState = findViewById(R.id.dBSo);
        tv_forgetPassword = findViewById(R.id.diVl);
        tv_login = findViewById(R.id.dFnQ);
        tv_prompt = findViewById(R.id.daTK);

        iv_back.setOnClickListener(this);
        cb_eyeshow.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_password_clear.setOnClickListener(this);
        iv_account_clear.setOnClickListener(this);

        // Button and hint labels come from LanguageManager by numeric key rather than from string
        // resources.
        tv_login.setText(LanguageManager.getInstance().getString(421));
        tv_forgetPassword.setText(LanguageManager.getInstance().getString(438));
        TextView tv_auth = findViewById(R.id.dgxe);
        tv_auth.setText(LanguageManager.getInstance().getString(676));
        TextView tv_nationality_pd = findViewById(R.id.dDWu);
        tv_nationality_pd.setText(LanguageManager.getInstance().getString(596));
        TextView tv_suggest = findViewById(R.id.dGAt);
        tv_suggest.setText(LanguageManager.getInstance().getString(433));

        initUi();
        setRecoverData();
        setShowPromptUI();
    }

    /**
     * Checks every field without stopping at the first error, so both fields are marked in one
     * pass; the request is sent only when verified is still true.
     */
    private void setLogin() {
        boolean verified = true;
        // Both icons are made visible first because an earlier failed login may have hidden one of
        // them.
        iv_account_inputState.setVisibility(View.VISIBLE);
        iv_password_inputState.setVisibility(View.VISIBLE);

        // 验证账号框是否输入
        emailAccountStr = et_account.getText().toString().trim();
        // emailAccountStr now holds the trimmed text. An empty value gets the first error; a
        // non-empty value that fails EmailValidator gets the second; otherwise the account field
        // is marked valid and its message cleared.
        if (TextUtils.isEmpty(emailAccountStr)) {
            verified = false;
            iv_account_inputState.setImageResource(R.drawable.s20stared_storage);
            tv_account_inputErrorState.setText(LanguageManager.getInstance().getString(521));
            AnalyticsUtil.logEvent(2, "2", "Enter an email address.");
            // 验证账号是否符合email格式
        } else if (!EmailValidator.isValid(emailAccountStr)) {
            verified = false;
            iv_account_inputState.setImageResource(R.drawable.s20stared_storage);
            tv_account_inputErrorState.setText(LanguageManager.getInstance().getString(536));
            AnalyticsUtil.logEvent(2, "2", "Invalid email.");
        } else {
            iv_account_inputState.setImageResource(R.drawable.c20fatigue_banish);
            tv_account_inputErrorState.setText("");
        }
        // 验证密码框是否输入
        String passwordStr = et_password.getText().toString().trim();
        // The password is trimmed too, so "   " counts as empty, and the trimmed value is what
        // toLogin sends.
        if (TextUtils.isEmpty(passwordStr)) {
            verified = false;
            iv_password_inputState.setImageResource(R.drawable.s20stared_storage);
            tv_password_inputErrorState.setText(LanguageManager.getInstance().getString(524));
            AnalyticsUtil.logEvent(2, "2", "Enter a password.");
        }

        // Example: empty email with password "x" marks only the account field and returns here
        // without any request.
        if (!verified) {
            return;
        }

        toLogin(emailAccountStr, passwordStr);
    }

    /**
     * Extras are read before initView because setRecoverData, called inside it, uses
     * emailAccountStr; LoginSessionManager.attach runs before the layout is set.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginSessionManager.attach(this);
        setContentView(R.layout.u13rating_layer);
        msource = getIntent().getStringExtra("source");
        emailAccountStr = getIntent().getStringExtra(EMAIL_ACCOUNT);
        initView();
    }

    /**
     * Only the email is refreshed; msource keeps its onCreate value. An intent without the extra
     * sets emailAccountStr to null, and setRecoverData then leaves the field as it was.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        emailAccountStr = intent.getStringExtra(EMAIL_ACCOUNT);
        setRecoverData();
    }

    @Override
    protected void setViewText() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dCDH:
                // 返回
                finish();
                break;
            case R.id.dAna:
                // 邮箱输入框清空
                et_account.setText("");
                break;
            case R.id.deEx:
                // 密码是否可见
                et_password.setTransformationMethod(cb_eyeshow.isChecked() ? HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                // Keeps the cursor at the end of the text after the display mode switches.
                et_password.setSelection(et_password.length());
                break;
            case R.id.dgEB:
                // 密码输入框清空
                et_password.setText("");
                break;
            case R.id.diVl:
                // 忘记密码
                AnalyticsUtil.logEvent(3, "", "");
                // Takes whatever is typed, even empty or malformed, and passes it to the dialog
                // without validation.
                emailAccountStr = et_account.getText().toString().trim();
                // 弹框显示重置密码
                ForgotPasswordDialog forgotPasswordDialog = new ForgotPasswordDialog(context);
                forgotPasswordDialog.setEmail(emailAccountStr);
                forgotPasswordDialog.show();
                break;
            case R.id.dFnQ:
                // 登录
                setLogin();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageResume();
    }

    private void setRecoverData() {
        if (!TextUtils.isEmpty(emailAccountStr)) {
            et_account.setText(emailAccountStr);
            et_account.setSelection(emailAccountStr.length());
        }
    }

    /**
     * 注册显示字体颜色显示及点击事件处理
     */
    private void setShowPromptUI() {
        // Builds the prompt as plain text plus a space, then appends the sign-up text as a
        // clickable, recolored span.
        String promptText = LanguageManager.getInstance().getString(325);
        String signUpText = LanguageManager.getInstance().getString(324);
        tv_prompt.setText(promptText + " ");

        // The span covers the whole sign-up text, from 0 to its length, and EXCLUSIVE_EXCLUSIVE
        // keeps it from growing over text appended later.
        SpannableString spannableString = new SpannableString(signUpText);
        // 设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AnalyticsUtil.logEvent(4, "", "");
                Intent intent = new Intent(context, SignUpActivity.class);
                intent.putExtra("source", msource);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文字颜色
                ds.setColor(App.getContext().getResources().getColor(R.color.aad));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_prompt.append(spannableString);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tv_prompt.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Sends the login with fixed extra arguments (2, 0, ""); the loading dialog is dismissed in
     * both callbacks before any other handling.
     */
    private void toLogin(String email, String password) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ResourceUtils.getString(R.string.text_loading));
        dialog.show();
        int type = 2;
        RemoteApi.loginOrSignUp(type, email, password,0, "", new ApiCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                AnalyticsUtil.logEvent(2, "1", "success");
                dismissProgressDialog(dialog);
                // Clears the marks of any earlier failed attempt before parsing the response.
                correctUiState();

                LoginResponse loginResponse = JsonUtils.fromJson(responseBody, LoginResponse.class);
                if (loginResponse.data != null) {
                    // logout runs before getUserInfo, so it completes before saveAccount stores
                    // the new account.
                    AccountManager.logout(false);
                    getUserInfo(loginResponse);
                } else {
                    ToastUtils.show("data is null");
                }

            }

            @Override
            public void onFailure(int code, String message) {
                dismissProgressDialog(dialog);
                // Every branch logs an analytics event before updating the UI; codes other than
                // those tested here fall to the last branch and show the server message.
                if (code == 502) {
                    // 邮箱未注册
                    AnalyticsUtil.logEvent(2, "2", "Email has not been registered!");
                    iv_password_inputState.setVisibility(View.GONE);
                    iv_account_inputState.setVisibility(View.VISIBLE);
                    iv_account_inputState.setImageResource(R.drawable.s20stared_storage);
                    // The account field gets only the error icon and no text here; the dialog is
                    // shown instead of an inline message.
                    tv_account_inputErrorState.setText("");

                    // 弹框：邮箱未注册
                    EmailNotRegisteredDialog emailNotRegisteredDialog = new EmailNotRegisteredDialog(context);
                    // Uses the trimmed address setLogin stored just before this request.
                    emailNotRegisteredDialog.setEmail(emailAccountStr);
                    emailNotRegisteredDialog.show();

                } else if (code == 503) {
                    // 密码错误
                    AnalyticsUtil.logEvent(2, "2", "email or password incorrect.");
                    // Hides the account icon so only the password field shows an error;
                    // correctUiState or the next setLogin makes it visible again.
                    iv_account_inputState.setVisibility(View.GONE);
                    iv_password_inputState.setVisibility(View.VISIBLE);
                    iv_password_inputState.setImageResource(R.drawable.s20stared_storage);
                    tv_password_inputErrorState.setText(LanguageManager.getInstance().getString(684));
                } else if (code == RemoteApi.NETWORK_ERROR) {
                    // 网络异常
                    AnalyticsUtil.logEvent(2, "2", "Network error");

                    ToastUtils.show(LanguageManager.getInstance().getString(334));
                } else {
                    // 登录失败
                    AnalyticsUtil.logEvent(2, "2", message);
                    ToastUtils.show(message);

                }
            }
        });
    }
}

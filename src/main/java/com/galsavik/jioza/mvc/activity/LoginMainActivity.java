/*
 * Runs the sign-in entry screen, offering Google sign-in, email login and sign-up. onCreate
 * records the "source" extra to analytics, obtains GoogleAuthManager and builds the views; the
 * email and sign-up buttons open other activities carrying the same source. The Google button
 * shows a progress dialog and starts a sign-in whose result returns through onActivityResult under
 * requestCode_google. A returned account is posted to the third-party login endpoint, and a
 * response with data goes to getUserInfo, which fetches the profile, stores the account and marks
 * the session logged in while separately reporting queried products.
 */
package com.galsavik.jioza.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.galsavik.jioza.R;
import com.galsavik.jioza.base.App;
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
import com.galsavik.jioza.ui.dialogs.LoadingDialog;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.util.FormatUtil;
import com.galsavik.jioza.util.GoogleAuthManager;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.PrefUtils;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.SpUtils;
import com.galsavik.jioza.util.SubscriptionManager;

import java.util.List;

/**
 * 登录入口页面
 */
public class LoginMainActivity extends BaseInitialActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView  tv_introduce;
    // 谷歌登录按钮
    private LinearLayout ll_login_google;
    // 邮箱登录按钮
    private LinearLayout ll_login_email;
    // 注册
    private TextView tv_sign_up;
    // 政策服务协议显示
    private TextView tv_introduce_policy;

    /**
     * Passed to startSignIn and matched in onActivityResult; both places read this field, so they
     * stay in step.
     */
    private int requestCode_google = 101;
    /**
     * Set in onCreate and fetched again on each Google tap, before startSignIn.
     */
    private GoogleAuthManager googleLoginUtils;



    /**
     * Read once in onCreate; sent to trackSource, paired with every sendPoint, and forwarded to
     * EmailLoginActivity and SignUpActivity.
     */
    private String msource;





    /**
     * Same two-request flow as the email screen: toLogin guarantees loginInfo.data is non-null,
     * the profile fetch completes sign-in, and the product query runs alongside it.
     */
    private void getUserInfo(LoginResponse loginInfo) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ResourceUtils.getString(R.string.text_loading));
        dialog.show();


        String uid = loginInfo.data.uid;
        String plid = loginInfo.data.fav_plid;


        RemoteApi.fetchUserInfo(uid, new ApiCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                // The dialog is dismissed in both callbacks before anything else is handled.
                dismissProgressDialog(dialog);

                UserInfoResponse userInfoResponse = JsonUtils.fromJson(responseBody, UserInfoResponse.class);
                if (userInfoResponse.data != null) {
                    // saveAccount runs before markLoggedIn, the tracking event and the
                    // subscription sync.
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
                // Only a network failure shows a message; other failure codes just close the
                // dialog.
                if (code == RemoteApi.NETWORK_ERROR) {
                    ToastUtils.show(LanguageManager.getInstance().getString(334));
                }
            }


        });

        // Started right after the profile request, not from its callback; an empty list sends
        // nothing, and both callbacks ignore the result.
        SubscriptionManager.getInstance().queryProducts(new SubscriptionManager.ProductsCallback() {
            @Override
            public void onResult(List<PlanItem> productDetails) {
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
     * The source is read and tracked, and googleLoginUtils set, before initView registers the
     * Google click handler that uses it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginSessionManager.attach(this);
        setContentView(R.layout.j8priest_edge);
        msource = getIntent().getStringExtra("source");
        AnalyticsUtil.trackSource(msource);
        googleLoginUtils = GoogleAuthManager.getInstance(this);

        initView();
    }

    @Override
    protected void setViewText() {

    }

    /**
     * Sets the button labels before revisionLoginBtnUI, which matters because the buttons are
     * measured with their text in place; then builds the introduction and the policy line.
     */
    private void initView() {
        iv_back = findViewById(R.id.dCDH);
        tv_introduce = findViewById(R.id.daiR);
        ll_login_google = findViewById(R.id.dIpB);
        ll_login_email = findViewById(R.id.daZs);
        tv_sign_up = findViewById(R.id.diWQ);
        tv_introduce_policy = findViewById(R.id.dgAM);

        iv_back.setOnClickListener(this);
        ll_login_google.setOnClickListener(this);
        ll_login_email.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);

        tv_sign_up.setText(LanguageManager.getInstance().getString(324));
        TextView tv_login_google = findViewById(R.id.dddB);
        tv_login_google.setText(LanguageManager.getInstance().getString(433));
        TextView tv_login_email = findViewById(R.id.dBds);
        tv_login_email.setText(LanguageManager.getInstance().getString(315));

        setIntroduce();
        revisionLoginBtnUI();
        setShowPolicyServiceUI();
    }

    /**
     * Only the Google request code is handled, and resultCode is not consulted; when no account
     * comes back, nothing happens here and onResume closes the progress dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCode_google) {
            // google
            GoogleSignInAccount googleSignInAccount = googleLoginUtils.getSignedInAccount(data);
            if (googleSignInAccount != null) {
                // Any exception from starting the login is shown as a toast with its message
                // instead of propagating.
                try {
                    dismissProgressDialog();
                    toLogin(googleSignInAccount);
                } catch (Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dCDH:
                // 返回
                finish();
                break;
            case R.id.dIpB:
                // google登录
                showProgressDialog();
                // When GoogleAuthManager already reports a signed-in account, it signs out first;
                // both branches then fetch the instance again and start sign-in with the same
                // request code.
                if (googleLoginUtils.isSignedIn()) {
                    googleLoginUtils.signOut();
                    googleLoginUtils=GoogleAuthManager.getInstance(this);
                    googleLoginUtils.startSignIn(requestCode_google);
                } else {
                    googleLoginUtils=GoogleAuthManager.getInstance(this);
                    googleLoginUtils.startSignIn(requestCode_google);
                }

                // Point numbers sent per action: 5 for Google, 3 for email, 6 for sign-up, and 8
                // and 9 from the two policy links.
                sendPoint(5);
                AnalyticsUtil.trackGoogleLogin("2");
                break;
            case R.id.daZs:
                // 邮箱登录
                Intent intent_login = new Intent(context, EmailLoginActivity.class);
                intent_login.putExtra("source", msource);
                context.startActivity(intent_login);

                sendPoint(3);
                break;
            case R.id.diWQ:
                // 注册
                Intent intent = new Intent(context, SignUpActivity.class);
                intent.putExtra("source", msource);
                context.startActivity(intent);

                sendPoint(6);
                break;
        }
    }

    /**
     * 重新修改登录按钮
     */
    private void revisionLoginBtnUI() {
        // UNSPECIFIED specs ignore the 0 size, so each button reports the width its content wants.
        // The larger width goes to both, e.g. 540 and 480 pixels make both 540; equal widths take
        // the else branch with the same result.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_login_google.measure(w, h);
        int width_gl = ll_login_google.getMeasuredWidth();
        ll_login_email.measure(w, h);
        int width_ll = ll_login_email.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams_gl = ll_login_google.getLayoutParams();
        ViewGroup.LayoutParams layoutParams_ll = ll_login_email.getLayoutParams();
        if (width_gl > width_ll) {
            layoutParams_gl.width = width_gl;
            layoutParams_ll.width = width_gl;
        } else {
            layoutParams_gl.width = width_ll;
            layoutParams_ll.width = width_ll;
        }
        ll_login_google.setLayoutParams(layoutParams_gl);
        ll_login_email.setLayoutParams(layoutParams_ll);
    }

    /**
     * 数据点
     * @param point
     */
    private void sendPoint(int point) {
        // Each point is reported together with the current msource.
        AnalyticsUtil.trackSourcePoint(msource, point);
    }

    /**
     * 顶部显示的介绍文字内容
     */
    private void setIntroduce() {
        // The two flags come from different stores; either one being true selects the first text,
        // and both texts are formatted with the app name.
        boolean isDownloadModel = PrefUtils.getBoolean(App.getContext(), "DOWNLOAD_MODE", false);
        boolean isOpenPrioritySwitchStatus = (boolean) SpUtils.get(App.getContext(), "PRIORITY_SWITCH_STATUS", false);
        if (isDownloadModel || isOpenPrioritySwitchStatus) {
            // 如两个开关状态有一个为true，则进入下载模式
            tv_introduce.setText(FormatUtil.format(LanguageManager.getInstance().getString(439), ResourceUtils.getString(R.string.app_name)));
        } else {
            tv_introduce.setText(FormatUtil.format(LanguageManager.getInstance().getString(273), ResourceUtils.getString(R.string.app_name)));
        }
    }


    /**
     * 隐私政策协议字体颜色显示及点击事件处理
     */
    private void setShowPolicyServiceUI() {
        // Builds intro, space, first link, space, middle text, space, second link, then the fourth
        // text only when string 633 matches the given locale name ignoring case. Each link opens
        // WebViewActivity with a URL from string resources and sends its analytics point.
        String introducePolicy = LanguageManager.getInstance().getString(694);
        String introducePolicy_1 = LanguageManager.getInstance().getString(693);
        String introducePolicy_2 = LanguageManager.getInstance().getString(692);
        String introducePolicy_3 = LanguageManager.getInstance().getString(691);
        String introducePolicy_4 = LanguageManager.getInstance().getString(690);
        tv_introduce_policy.setText(introducePolicy + " ");
        SpannableString spannableString = new SpannableString(introducePolicy_1);
        // 设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("BUNDLE_URL", ResourceUtils.getString(R.string.Agreement));
                context.startActivity(intent);
                sendPoint(8);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文字颜色
                ds.setColor(App.getContext().getResources().getColor(R.color.aad));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Pieces are appended in order, so the spans keep their positions in the final text.
        tv_introduce_policy.append(spannableString);

        tv_introduce_policy.append(" " + introducePolicy_2 + " ");
        SpannableString spannableString_2 = null;
        spannableString_2 = new SpannableString(introducePolicy_3);
        spannableString_2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent1 = new Intent(context, WebViewActivity.class);
                intent1.putExtra("BUNDLE_URL", ResourceUtils.getString(R.string.Service));
                context.startActivity(intent1);
                sendPoint(9);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文字颜色
                ds.setColor(App.getContext().getResources().getColor(R.color.aad));
            }
        }, 0, spannableString_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_introduce_policy.append(spannableString_2);

        // 韩语
        if ("values-ko-rKR".equalsIgnoreCase(LanguageManager.getInstance().getString(633))) {
            tv_introduce_policy.append(" " + introducePolicy_4);
        }

        // Required for the TextView to deliver taps to both ClickableSpans.
        tv_introduce_policy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    // 发起google三方登录
    private void toLogin(GoogleSignInAccount result) {
        // Posts the account email twice, the fixed clearPassword string, 1, the account id, the
        // photo URL and the display name; the loading dialog closes in both callbacks.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ResourceUtils.getString(R.string.text_loading));
        dialog.show();
        String clearPassword = "THIRD_PARTY_PASSWORD_PLACEHOLDER";
        // A missing photo URL is sent as "" rather than null.
        RemoteApi.loginOrSignUpWithThirdParty(2, result.getEmail(), result.getEmail(), clearPassword, 1, result.getId(), result.getPhotoUrl() == null ? "" : result.getPhotoUrl().toString(), result.getDisplayName(), new ApiCallback() {
            @Override
            public void onSuccess(int code, String responseBody) {
                dismissProgressDialog(dialog);
                LoginResponse loginResponse = JsonUtils.fromJson(responseBody, LoginResponse.class);
                // A response with data moves on to getUserInfo; otherwise a toast is shown and
                // sign-in stops here.
                if (loginResponse.data != null) {
                    getUserInfo(loginResponse);
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissProgressDialog(dialog);
                // Only network failures produce a message; other codes only close the dialog.
                if (code == RemoteApi.NETWORK_ERROR) {
                    ToastUtils.show(LanguageManager.getInstance().getString(334));
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the dialog shown on the Google tap, including when sign-in returns no account;
        // onActivityResult runs before onResume when returning from the sign-in screen.
        dismissProgressDialog();
    }


}

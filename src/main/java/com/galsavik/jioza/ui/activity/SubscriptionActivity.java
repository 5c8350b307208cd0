/*
 * Shows the subscription purchase screen on top of Google Play Billing. Each resume either redraws
 * the rows or connects a new client, which then queries six subscription SKUs and fills the week,
 * month, year and introductory-offer rows with prices, a computed original price and a discount.
 * Each row keeps its SkuDetails in its view tag. A row click reads that tag and launches a billing
 * flow, and completed purchases come back through the PurchasesUpdatedListener into
 * handlePurchase, which saves, reports and acknowledges them. setTextSub redraws the rows and
 * hands an owned-purchases query to SubscriptionListener, whose task marks the owned plan and
 * turns ad-free mode on or off; the inifGoogleType flag decides between refreshing and
 * reconnecting.
 */
package com.galsavik.jioza.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.core.ad.manager.AdManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.common.utils.ThreadUtil;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.data.bean.PurchaseStatusResponse;
import com.galsavik.jioza.data.bean.PlanItem;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.ui.popwindow.PopupBuilder;
import com.galsavik.jioza.util.SubscriptionManager;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.NavigationUtil;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.view.WebClickableSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields below are annotated for ButterKnife binding against the layout from getLayoutId.
 * ly_month shows the family week SKU, ly_month2 the family month SKU and ly_year the family year
 * SKU, and each holds that SkuDetails as its view tag once setText has run.
 */
public class SubscriptionActivity extends BaseActivity {
    @BindView(R.id.dGAt)
    TextView tv_title;
    @BindView(R.id.dGiz)
    LinearLayout ly_month;
    @BindView(R.id.dCun)
    LinearLayout ly_year;
    @BindView(R.id.defQ)
    LinearLayout ly_restore;
    @BindView(R.id.dbuW)
    TextView tv_introductory_m;
    @BindView(R.id.deGe)
    TextView tv_month_m;
    @BindView(R.id.dCcH)
    TextView tv_year_m;
    @BindView(R.id.daaa)
    TextView tv_context1;
    @BindView(R.id.daEL)
    TextView tv_context2;
    @BindView(R.id.dabc)
    TextView tv_context3;
    @BindView(R.id.dacd)
    TextView tv_context4;
    @BindView(R.id.dCgK)
    TextView tv_tip_f_w;
    @BindView(R.id.dIfY)
    TextView tv_tip_f;
    @BindView(R.id.dCYj)
    TextView tv_tip_f_y;
    @BindView(R.id.dCiS)
    TextView tv_tip_f_m;
    /**
     * These three bracketed status markers are hidden on every setTextSub and made visible again
     * by SubscriptionUpdateTask for the owned plan. They are package-private so that task can
     * reach them.
     */
    @BindView(R.id.deha)
    TextView tv_month_s;
    @BindView(R.id.dElL)
    TextView tv_year_s;
    @BindView(R.id.dGnN)
    TextView tv_month_m2;
    @BindView(R.id.dIMs)
    TextView tv_month_s2;
    @BindView(R.id.dgqu)
    TextView tv_month_price;
    /**
     * These hold the original prices computed from the weekly rate in setPrice, and initView draws
     * them struck through; the matching price3 views show the discount.
     */
    @BindView(R.id.dAgB)
    TextView tv_month_price2;
    @BindView(R.id.dAgq)
    TextView tv_month_price3;
    @BindView(R.id.dDuo)
    TextView tv_year_price2;
    @BindView(R.id.dDve)
    TextView tv_year_price3;

    /**
     * This row is shown only while AdConfigManager reports an old balance; see setOldBalanceInfo.
     */
    @BindView(R.id.dBSV)
    LinearLayout ll_tips;
    @BindView(R.id.daeE)
    TextView tv_restore_text;
    @BindView(R.id.diuB)
    TextView tv_tip_nor;
    @BindView(R.id.diBo)
    TextView tv_family_plan_txt;
    @BindView(R.id.dhsM)
    TextView tv_family_plan_txt_s;
    @BindView(R.id.dDpS)
    LinearLayout ly_month2;
    @BindView(R.id.dAUj)
    TextView tv_intr_price;
    @BindView(R.id.dCEa)
    TextView tv_intr_price1;

    @BindView(R.id.dERd)
    LinearLayout ly_introductory;

    @BindView(R.id.dAKf)
    LinearLayout banner_container;
    /**
     * These hold the localized price strings of the family week, month and year SKUs, recorded by
     * setText.
     */
    String family_w_p;
    String family_m_p;
    String family_y_p;

    /**
     * This holds the SKU details from the last details query and is null until one returns. It is
     * used both to redraw the rows and to look up the paid price in handlePurchase.
     */
    private List<SkuDetails> mskuDetailsList;
    /**
     * A new client is built on every initGooglePay call and ended in onDestroy. The field is null
     * before the first call, which is why several callers check it.
     */
    private BillingClient billingClient;

    /**
     * This source is passed to every AnalyticsUtil.logClick call. initView logs the page entry
     * with the intent's own "mSource" extra instead.
     */
    private int mSource = 1;
    /**
     * This is true only after onBillingSetupFinished reports OK, and false again after a service
     * disconnect. onResume and both restore actions use it to choose between redrawing the rows
     * and reconnecting.
     */
    private boolean inifGoogleType = false;
    private String reportTag; // order id of the last handled purchase
    private String mtID;
    private boolean isadshowing;

    /**
     * This is the family week SKU found by a details query; its price is the base for the computed
     * original prices. It is not cleared between queries.
     */
    private SkuDetails weekskudetail =null;

    @Override
    protected int getLayoutId() {
        return  R.layout.k8queue_timer;
    }

    @Override
    protected String pageName() {
        return null;
    }

    /**
     * Fills the static labels from LanguageManager text ids and string resources. It then turns
     * the last occurrence of the restore link text into a clickable span that behaves like the
     * restore row.
     */
    @Override
    protected void setViewText() {
        tv_title.setText(ResourceUtils.toStyledText(LanguageManager.getInstance().getText(819)));
        tv_month_s.setText(" (" + ResourceUtils.getString(R.string.prodcat_sub_success) + ")");
        tv_month_s2.setText(" (" + ResourceUtils.getString(R.string.prodcat_sub_success) + ")");
        tv_year_s.setText(" (" + ResourceUtils.getString(R.string.prodcat_sub_success) + ")");
        tv_tip_nor.setText(LanguageManager.getInstance().getText(830));
        tv_family_plan_txt.setText(LanguageManager.getInstance().getText(849));
        tv_family_plan_txt_s.setText(LanguageManager.getInstance().getText(842));
        tv_context1.setText(LanguageManager.getInstance().getText(816));
        tv_context2.setText(LanguageManager.getInstance().getText(861));
        tv_context3.setText(LanguageManager.getInstance().getText(846));
        tv_context4.setText(LanguageManager.getInstance().getText(853));

        String restoreText = ResourceUtils.getString(R.string.tap_Restore_text);
        String restoreLink = ResourceUtils.getString(R.string.tap_Restore_text2);
        SpannableString spannable = new SpannableString(restoreText);
        WebClickableSpan span = new WebClickableSpan(this, "#6B5E47", new WebClickableSpan.onClickRestore() {
            @Override
            public void clickRestore() {
                AnalyticsUtil.logClick(5,mSource,3);
                // Restoring needs a ready client. Otherwise a new connection is started and the
                // no_login_google_text toast is shown, so the user has to tap again once setup
                // succeeds.
                if (inifGoogleType){
                    setTextSub(true);
                }else{
                    initGooglePay();
                    ToastUtils.show(ResourceUtils.getString(R.string.no_login_google_text));
                }
            }
        });
        // 恢复购买链接为文本中最后出现的 restoreLink
        int start = restoreText.lastIndexOf(restoreLink);
        // restoreText must contain restoreLink, because lastIndexOf returns -1 otherwise. Example:
        // for a 20-character text ending in a 7-character link, start is 13 and the span covers 13
        // to 20.
        spannable.setSpan(span, start, restoreLink.length() + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_restore_text.setMovementMethod(LinkMovementMethod.getInstance());
        tv_restore_text.setHighlightColor(getResources().getColor(R.color.aAS));
        tv_restore_text.setText(spannable);
    }

    /**
     * This is the entry point for other screens. The source is stored under the "mSource" extra,
     * which initView reads for the page-entry event.
     */
    public static void startActivity(Context activity, int source){
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        intent.putExtra("mSource",source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that is destroyed before initGooglePay ever created a
        // client.
        if (billingClient != null) {
            billingClient.endConnection();
        }

    }

    /**
     * Each return to the screen either redraws prices and markers without a toast, or builds a new
     * client and connects when billing is not ready; a successful connection redraws as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().showBanner(banner_container);
        if (inifGoogleType){
            setTextSub(false);
        }else{
            initGooglePay();
        }
    }

    /**
     * Builds a popup that asks the user to log in, with the message view hidden so the title is
     * the only text. Clicking the content layout opens login with source "6" and dismisses the
     * popup; cancel only dismisses it.
     */
    private void ShowLoginDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.k10index_underline, null);
        PopupWindow popupWindow1 = new PopupBuilder(view, null).build();
        TextView dialog_title_textV = view.findViewById(R.id.dGAt);
        TextView dialog_content_textV = view.findViewById(R.id.dftf);
        dialog_content_textV.setVisibility(View.GONE);
        LinearLayout content_pop_layout = view.findViewById(R.id.dERd);

        TextView next = view.findViewById(R.id.dbuW);
        TextView cancel = view.findViewById(R.id.ddHe);

        dialog_title_textV.setText(LanguageManager.getInstance().getText(820));
        next.setText(ResourceUtils.getString(R.string.continues_next));

        content_pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.startLogin(SubscriptionActivity.this,"6");
                popupWindow1.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Routes the bound clicks. Back finishes the screen, the restore row rechecks owned purchases,
     * each plan row buys the SkuDetails held in its tag, and the family-plan entry opens
     * FamilyPlanActivity.
     */
    @OnClick({R.id.davL, R.id.dGiz, R.id.dDsP, R.id.dCun, R.id.defQ, R.id.dDpS,R.id.dERd})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case  R.id.davL:
                finish();
                break;
            case  R.id.defQ:
                AnalyticsUtil.logClick(5,mSource,3);
                // This follows the same restore rule as the link built in setViewText.
                if (inifGoogleType){
                    setTextSub(true);
                }else{
                    initGooglePay();
                    ToastUtils.show(ResourceUtils.getString(R.string.no_login_google_text));
                }

                break;
            case  R.id.dGiz:
                AnalyticsUtil.logClick(7,mSource,3);
                // The tag stays null until setText has bound the week SKU. In that case
                // buyTopicProduct reconnects instead of buying.
                buyTopicProduct(ly_month.getTag());
                break;
            case  R.id.dDpS:
                AnalyticsUtil.logClick(2,mSource,3);
                buyTopicProduct(ly_month2.getTag());
                break;

            case  R.id.dCun:
                AnalyticsUtil.logClick(3,mSource,3);
                buyTopicProduct(ly_year.getTag());
                break;
            case  R.id.dERd:
                AnalyticsUtil.logClick(9,mSource,3);
                buyTopicProduct(ly_introductory.getTag());
                break;
            case  R.id.dDsP:
                AnalyticsUtil.logClick(11,mSource,3);
                FamilyPlanActivity.startActivity(this);
                break;

            default:
                break;
        }
    }

    /**
     * Requires a logged-in account and then launches the Play purchase sheet for the given
     * SkuDetails. The outcome is not returned here; it reaches the PurchasesUpdatedListener set in
     * initGooglePay. Any argument that is not a SkuDetails, including null, triggers a reconnect
     * and a toast.
     */
    private void buyTopicProduct(Object productDetil) {
        //商品详情在对象在这个
        if (!AccountManager.isLoggedIn()) {
            ShowLoginDialog();
            return;
        }

        if (productDetil instanceof SkuDetails) {
            SkuDetails productDetails = (SkuDetails) productDetil;
            // The stored subscription id is passed as the old purchase token. When one is present,
            // the new plan replaces the old one at once and is charged in full, rather than
            // starting a second subscription.
            String oldPurchaseToken = SubscriptionManager.getInstance().getSubscriptionId();
            if (!TextUtils.isEmpty(oldPurchaseToken)) {
                // 已有订阅时替换原有订阅
                BillingFlowParams.SubscriptionUpdateParams replaceSkuInfo = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(oldPurchaseToken)
                        .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                        .build();
                BillingFlowParams billingFlowParams = BillingFlowParams
                        .newBuilder()
                        .setSubscriptionUpdateParams(replaceSkuInfo)
                        .setSkuDetails(productDetails)
                        .build();
                billingClient.launchBillingFlow(this, billingFlowParams);
            } else {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(productDetails)
                        .build();
                billingClient.launchBillingFlow(this, billingFlowParams);
            }
        } else {
            initGooglePay();
            ToastUtils.show(ResourceUtils.getString(R.string.no_login_google_text));
        }

    }

    /**
     * Sets the computed original-price views to strike-through and logs the page entry with the
     * launching intent's source, which is 0 when the extra is absent.
     */
    private void initView() {
        tv_month_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_year_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Intent intent = getIntent();
        int pageSource = intent.getIntExtra("mSource", 0);

        AnalyticsUtil.logPageEntry(pageSource,3);

    }

    /**
     * Returns everything before the first digit. For example, "US$4.99" gives "US$", "4.99 €"
     * gives "", and a price with no digit also gives "".
     */
    private String getCurrencySymbol(String price) {
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(price);
        int index;
        if (matcher.find()) {
            index = matcher.start();
            return price.substring(0, index);
        } else {
            return "";
        }
    }

    //返回每天的单价
    private double getSubscriptionDailyUnitPrice(String price, int days) {
        // Divides the part from the first digit onward by days, rounded half-up to 10 decimals, so
        // "$30.00" with 30 gives 1.0. That part must parse as a BigDecimal, so a trailing symbol
        // or a grouping comma throws NumberFormatException, and days of 0 throws
        // ArithmeticException.
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(price);
        int index;
        if (matcher.find()) {
            index = matcher.start();
            String priceNum = price.substring(index);
            return Double.parseDouble(new BigDecimal(priceNum).divide(new BigDecimal(days), 10, BigDecimal.ROUND_HALF_UP).toString());
        } else {
            return 0;
        }
    }


    //周期 y-year,m-month,w-week,d-day
    private String getUnit(String period) {
        // period is an ISO 8601 period such as "P1W". Index 1 is read as a single count digit and
        // index 2 as the unit letter, so "P1M" gives "1 month" and "P3D" gives "3 days". An
        // unknown unit letter yields "", and a string shorter than three characters throws.
        char countDigit = period.charAt(1);
        char unitLetter = period.charAt(2);
        String countText = countDigit+"";
        int count = Integer.valueOf(countText);
        String periodText = "";

        if (TextUtils.equals("" + unitLetter, "D")) {
            periodText = countText + (count > 1 ? " days" : " day");
        } else if (TextUtils.equals("" + unitLetter, "M")) {
            periodText = countText + (count > 1 ? " months" : " month");
        } else if (TextUtils.equals("" + unitLetter, "Y")) {
            periodText = countText + (count > 1 ? " years" : " year");
        }else if (TextUtils.equals("" + unitLetter, "W")){
            periodText = countText + (count > 1 ? " weeks" : " week");
        }
        return periodText;
    }

    private String getUnit2(String period) {
        // Uses the same period layout as getUnit but returns only the per-unit suffix; for
        // example, "P1Y" gives " / year".
        char countDigit = period.charAt(1);
        char unitLetter = period.charAt(2);
        String perUnit = "";
        if (TextUtils.equals("" + unitLetter, "D")) {
            perUnit = " / day";
        } else if (TextUtils.equals("" + unitLetter, "M")) {
            perUnit = " / month";
        } else if (TextUtils.equals("" + unitLetter, "Y")) {
            perUnit = " / year";
        }else if (TextUtils.equals("" + unitLetter, "W")){
            perUnit = " / week";
        }
        return perUnit;
    }

    //Handling new purchases  处理新购买业务
    private void handlePurchase(Purchase purchase) {
        // Runs for each purchase reported by onPurchasesUpdated. Only the most recent order id is
        // remembered, so a purchase delivered twice in a row is handled once.
        if (TextUtils.equals(reportTag, purchase.getOrderId())) return;
        reportTag = purchase.getOrderId();
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        // Saves just this purchase as the current subscription state before any network call.
        SubscriptionManager.getInstance().saveSubscribed(purchases);
        if (AccountManager.isLoggedIn()) {
            UserInfo currentAccount = AccountManager.getCurrentAccount();
            // The purchase's first SKU becomes the account's plan id. setText and
            // SubscriptionUpdateTask later compare this id against the family SKU ids.
            currentAccount.pid = purchase.getSkus().get(0);
            AccountManager.saveAccount(null, currentAccount);

            List<PlanItem> mPlanData = new ArrayList<>();
            // Parses the purchase's raw JSON into a PlanItem, which is sent to the server as a
            // one-item JSON array.
            PlanItem mPlanItem = JsonUtils.fromJson(purchase.getOriginalJson(), PlanItem.class);
            mPlanData.add(mPlanItem);
            String pay_moeny = "";
            // Server verification runs only after the SKU details have loaded, because the paid
            // price comes from them. The introductory price wins when it is set, otherwise the
            // regular price is used, and the price stays "" if no detail matches.
            if (mskuDetailsList != null && mskuDetailsList.size() > 0) {
                for (SkuDetails skuDetails : mskuDetailsList) {
                    if (TextUtils.equals(purchase.getSkus().get(0), skuDetails.getSku())) {
                        pay_moeny = TextUtils.isEmpty(skuDetails.getIntroductoryPrice())?skuDetails.getPrice():skuDetails.getIntroductoryPrice();
                    }
                }
                RemoteApi.verifyGooglePurchase(AccountManager.getCurrentAccount().uid, JsonUtils.toJson(mPlanData), pay_moeny, "1", "1", new ApiCallback() {
                    @Override
                    public void onSuccess(int error_code, String info) {
                        PurchaseStatusResponse purchaseStatusResponse = JsonUtils.fromJson(info, PurchaseStatusResponse.class);
                        if (purchaseStatusResponse != null) {
                            List<PurchaseStatusResponse.Data> data1 = purchaseStatusResponse.getData();
                            // Only the first data entry is read. A logout flag of 1 signs the
                            // account out; otherwise ad-free mode follows value or val being 1,
                            // and the plan fields from the server overwrite the stored account.
                            PurchaseStatusResponse.Data data = data1.get(0);
                            if (data != null) {
                                if (data.getLogout() == 1) {
                                    AccountManager.logout(true);
                                }else {
                                    AdConfigManager.getInstance().setAdFree(data.getValue() == 1||data.getVal() == 1);
                                    UserInfo currentAccount1 = AccountManager.getCurrentAccount();
                                    currentAccount1.fid =data.getFid();
                                    currentAccount1.master =data.getMaster();
                                    currentAccount1.val =data.getVal();
                                    currentAccount1.pid =data.getPid();
                                    currentAccount1.expires_date_ms = data.getExpires_date_ms();
                                    AccountManager.saveAccount(null, currentAccount1);
                                    setOldBalanceInfo();
                                }
                            }
                        }

                    }
                    @Override
                    public void onFailure(int error_code, String error_msg) {
                    }
                });
            }
        }

        // 确认尚未确认的购买交易
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                // Code 0 is BillingResponseCode.OK. The rows are redrawn on the UI thread with the
                // restore toast, then the owned subscriptions are queried again for analytics.
                if (billingResult.getResponseCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTextSub(true);
                        }
                    });

                    if(billingClient != null)
                        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each owned subscription's first SKU is logged, and an
                                        // empty list logs nothing.
                                        if (purchases.size() > 0) {
                                            for (int i = 0; i < purchases.size(); i++) {
                                                String sku = purchases.get(i).getSkus().get(0);
                                                AnalyticsUtil.logSubscription(sku,1,3);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                }
                System.out.println();
            }
        };

        // Purchase state 1 means PURCHASED, so pending and already-acknowledged purchases skip
        // this step. Play refunds purchases left unacknowledged for three days.
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    /**
     * set Google InApp
     */
    private void initGooglePay() {
        // Every call builds a new BillingClient and replaces the field, so purchases made from
        // this screen report to this listener. A successful update sends each purchase to
        // handlePurchase, while a user cancellation (code 1) or any other error changes nothing.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == 1) {
                    // The user cancelled the purchase flow.
                    System.out.println();
                } else {
                    // Other error codes.
                    System.out.println();
                }

            }
        };

        // The library requires enablePendingPurchases before the client can be built. Pending
        // purchases then arrive in a non-purchased state, which handlePurchase does not
        // acknowledge.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            //googlePay 初始化成功回调
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    inifGoogleType = true; //Google 初始化成功
                    System.out.println();
                    //商品ID
                    List<String> skuList = new ArrayList<>();
                    // Six subscription ids are requested, but setText and setPrice display only
                    // the three family ones.
                    skuList.add(ResourceUtils.getString(R.string.adfree_year_id));
                    skuList.add(ResourceUtils.getString(R.string.adfree_week_id));
                    skuList.add(ResourceUtils.getString(R.string.adfree_month_id2));
                    skuList.add(ResourceUtils.getString(R.string.family_adfree_year_id));
                    skuList.add(ResourceUtils.getString(R.string.family_adfree_week_id));
                    skuList.add(ResourceUtils.getString(R.string.family_adfree_month_id));


                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType("subs");
                    billingClient.querySkuDetailsAsync(
                            params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> list) {
                                    // The result is posted to the UI thread before any view is
                                    // touched. A null or empty list skips pricing, but the rows
                                    // are still redrawn and purchases rechecked.
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mskuDetailsList = list;
                                            if ( mskuDetailsList != null  && mskuDetailsList.size()>0) {
                                                for (int i = 0; i < mskuDetailsList.size(); i++) {
                                                    SkuDetails skuDetails = mskuDetailsList.get(i);
                                                    if (TextUtils.equals(skuDetails.getSku(), ResourceUtils.getString(R.string.family_adfree_week_id))){
                                                        weekskudetail = skuDetails;
                                                        break;
                                                    }
                                                }

                                                // The computed original prices need the weekly
                                                // family price. Without it, the struck-through and
                                                // discount views keep whatever text they already
                                                // had.
                                                if (weekskudetail != null){
                                                    String Price = weekskudetail.getPrice();
                                                    if (!TextUtils.isEmpty(Price)){
                                                        setPrice(list,Price);
                                                    }
                                                }

                                                // When fewer than three details come back, the month
                                                // row is hidden; setText can show it again for a
                                                // matching owned plan.
                                                if (list.size()<3){
                                                    ly_month2.setVisibility(View.GONE);
                                                }

                                            }
                                            // This runs even when no details came back, so the
                                            // markers and ad-free state still follow the owned
                                            // purchases.
                                            setTextSub(false); //设置google支付文本
                                            setOldBalanceInfo();
                                        }
                                    });
                                }

                            }
                    );
                }
            }

            @Override
            //googlePay 初始化失败回调
            public void onBillingServiceDisconnected() {
                System.out.println();
                // Clearing the flag makes the next onResume or restore tap build a fresh client.
                inifGoogleType = false;
            }
        });

    }

    /**
     * SubscriptionUpdateTask calls this when the purchase query finds nothing. It turns ad-free
     * mode off, and only on an explicit restore does it also toast Not_subscribed and log the
     * event.
     */
    final void resetSub(boolean restore) {
        if (restore){
            ToastUtils.show(ResourceUtils.getString(R.string.Not_subscribed));
            AnalyticsUtil.logSubscription("",2,2);
        }
        AdConfigManager.getInstance().setAdFree(false);
    }

    /**
     * Shows the tips row exactly when AdConfigManager reports an old balance. It runs after the
     * SKU details load and after a successful server verification.
     */
    private void setOldBalanceInfo() {
        if (AdConfigManager.getInstance().hasOldBalance()){
            ll_tips.setVisibility(View.VISIBLE);
        }else{
            ll_tips.setVisibility(View.GONE);
        }
    }


    // 按周价格折算月、年原价及折扣
    private void setPrice(List<SkuDetails> list,String Price){
        // Assumes a one-character leading currency symbol and a dot decimal. For "$4.99", the
        // daily rate is about 0.7129, giving a month of 21.39 (30 days) and a year of 260.19 (365
        // days). A year price of "$39.99" then gives 1 - 39.99/260.19 ≈ 0.846, formatted as "85%".
        // Any parse failure falls into the catch and leaves the remaining views as they were.
        try {
            String currencySymbol = Price.substring(0,  1);
            float price_number  = Float.valueOf(Price.substring( 1,Price.length()));
            float dayprice = price_number /7;
            float monthprice = dayprice * 30;
            float yearprice = dayprice * 365;
            DecimalFormat decimalFormat  = new DecimalFormat("##0.00");
            String month_nprice = decimalFormat.format(monthprice);
            String year_nprice = decimalFormat.format(yearprice);
            NumberFormat percent = NumberFormat.getPercentInstance();

            // Only the family year and month SKUs get an original price and a discount; the week
            // SKU is the base and matches neither branch.
            for (int i = 0; i < list.size(); i++) {
                SkuDetails productDetails = list.get(i);

                String id = productDetails.getSku();
                String price = productDetails.getPrice();

                if (TextUtils.equals(id, ResourceUtils.getString(R.string.family_adfree_year_id))){
                    tv_year_price2.setText(currencySymbol +year_nprice);
                    // The SKU's own price is parsed with the same one-symbol assumption, and the
                    // discount is measured against the computed original, not the weekly price
                    // itself.
                    float yearPrice = Float.valueOf(price.substring(1,price.length()));
                    float discount = 1-yearPrice / yearprice;
                    String pstring = percent.format(discount);

                    tv_year_price3.setText(String.format(ResourceUtils.getString(R.string.off),pstring));
                }else
                if (TextUtils.equals(id, ResourceUtils.getString(R.string.family_adfree_month_id))){
                    tv_month_price2.setText(currencySymbol +month_nprice);
                    float monthPrice = Float.valueOf(price.substring(1,price.length()));
                    float discount = 1-monthPrice / monthprice;
                    String pstring = percent.format(discount);

                    tv_month_price3.setText(String.format(ResourceUtils.getString(R.string.off),pstring));
                }

            }
        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * Binds one SkuDetails. For a family SKU with an introductory period, it fills the trial row
     * and decides asynchronously whether to offer it, then writes the price and tag of the
     * matching plan row. issub is reset here and written from the callbacks below. Any exception
     * is swallowed, so a malformed period leaves that SKU's rows unbound.
     */
    private void setText(SkuDetails productDetails,int prod) {
        issub = "";
        try {
            String price = productDetails.getPrice();
            productDetails.getDescription();
            String id = productDetails.getSku();
            String subscriptionPeriod = productDetails.getSubscriptionPeriod();

            String Introductory = productDetails.getIntroductoryPrice();
            String introductory_period = productDetails.getIntroductoryPricePeriod();

            // 周期
            String unit2 = getUnit2(subscriptionPeriod);
            // 首购优惠
            if (!TextUtils.isEmpty(introductory_period) && id.contains("family")){
                // For example, an introductory price of "$0.99" over "P1W" shows "$0.99 Trial".
                // The formats then receive "1 week" and the regular price with its
                // subscription-period suffix, such as "$4.99 / week".
                String intrPeriodUnit = getUnit(introductory_period);

                ly_introductory.setTag(productDetails);
                tv_introductory_m.setText(Introductory+" Trial");
                tv_intr_price.setText(String.format(ResourceUtils.getString(R.string.intr_price),Introductory,intrPeriodUnit));
                tv_intr_price1.setText(String.format(ResourceUtils.getString(R.string.intr_price2),price+unit2));


                // This query decides visibility. A logged-in active account compares its stored
                // plan id; otherwise Play purchases and then SubscriptionManager's product list
                // are checked for this SKU. If the SKU is owned, the trial row is hidden and the
                // owned plan's row shown; if not, the trial row is shown and the plan row it
                // duplicates is hidden.
                billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {

                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {

                                                          if (AccountManager.isLoggedIn() && AccountManager.isActiveAccount()){


                                                              if (TextUtils.equals(AccountManager.getCurrentAccount().pid, id)){
                                                                  ly_introductory.setVisibility(View.GONE);
                                                                  tv_intr_price.setVisibility(View.GONE);
                                                                  tv_intr_price1.setVisibility(View.GONE);
                                                              }


                                                              if (TextUtils.equals(AccountManager.getCurrentAccount().pid,ResourceUtils.getString(R.string.family_adfree_week_id))) {
                                                                  ly_month.setVisibility(View.VISIBLE);
                                                              } else if (TextUtils.equals(AccountManager.getCurrentAccount().pid,ResourceUtils.getString(R.string.family_adfree_year_id))){
                                                                  ly_year.setVisibility(View.VISIBLE);
                                                              }else if (TextUtils.equals(AccountManager.getCurrentAccount().pid,ResourceUtils.getString(R.string.family_adfree_month_id))){
                                                                  ly_month2.setVisibility(View.VISIBLE);
                                                              }

                                                          }else {
                                                              // Only the first SKU of each purchase is compared
                                                              // with this SKU's id.
                                                              for (int i = 0; i < purchases.size(); i++) {
                                                                  String subscriptionId = purchases.get(i).getSkus().get(0);
                                                                  if (id.equals(subscriptionId)){
                                                                      issub = subscriptionId;
                                                                  }
                                                              }

                                                              if (TextUtils.isEmpty(issub)){

                                                                  // Falls back to the product list from
                                                                  // SubscriptionManager when Play reports no matching
                                                                  // purchase.
                                                                  SubscriptionManager.getInstance().queryProducts(new SubscriptionManager.ProductsCallback() {
                                                                      @Override
                                                                      public void onResult(List<PlanItem> list) {
                                                                          if (list.size()>0){
                                                                              for (int i = 0; i < list.size(); i++) {
                                                                                  String subscriptionId = list.get(i).getProductId();
                                                                                  if (id.equals(subscriptionId)){
                                                                                      issub = subscriptionId;
                                                                                      break;
                                                                                  }
                                                                              }
                                                                          }

                                                                          if (TextUtils.isEmpty(issub)){

                                                                              ly_introductory.setVisibility(View.VISIBLE);
                                                                              tv_intr_price.setVisibility(View.VISIBLE);
                                                                              tv_intr_price1.setVisibility(View.VISIBLE);

                                                                              // While the offer shows, the trial stands in for the
                                                                              // regular row of the same SKU, so that row is
                                                                              // hidden.
                                                                              if (TextUtils.equals(id,ResourceUtils.getString(R.string.family_adfree_week_id))) {
                                                                                  ly_month.setVisibility(View.GONE);
                                                                              } else if (TextUtils.equals(id,ResourceUtils.getString(R.string.family_adfree_year_id))){
                                                                                  ly_year.setVisibility(View.GONE);
                                                                              }else if (TextUtils.equals(id,ResourceUtils.getString(R.string.family_adfree_month_id))){
                                                                                  ly_month2.setVisibility(View.GONE);
                                                                              }


                                                                          }else {
                                                                              ly_introductory.setVisibility(View.GONE);
                                                                              tv_intr_price.setVisibility(View.GONE);
                                                                              tv_intr_price1.setVisibility(View.GONE);
                                                                              if (TextUtils.equals(issub,ResourceUtils.getString(R.string.family_adfree_week_id))) {
                                                                                  ly_month.setVisibility(View.VISIBLE);
                                                                              } else if (TextUtils.equals(issub,ResourceUtils.getString(R.string.family_adfree_year_id))){
                                                                                  ly_year.setVisibility(View.VISIBLE);
                                                                              }else if (TextUtils.equals(issub,ResourceUtils.getString(R.string.family_adfree_month_id))){
                                                                                  ly_month2.setVisibility(View.VISIBLE);
                                                                              }
                                                                          }


                                                                      }
                                                                  });


                                                              }else{
                                                                  ly_introductory.setVisibility(View.GONE);
                                                                  tv_intr_price.setVisibility(View.GONE);
                                                                  tv_intr_price1.setVisibility(View.GONE);
                                                                  if (TextUtils.equals(issub,ResourceUtils.getString(R.string.family_adfree_week_id))) {
                                                                      ly_month.setVisibility(View.VISIBLE);
                                                                  } else if (TextUtils.equals(issub,ResourceUtils.getString(R.string.family_adfree_year_id))){
                                                                      ly_year.setVisibility(View.VISIBLE);
                                                                  }else if (TextUtils.equals(issub,ResourceUtils.getString(R.string.family_adfree_month_id))){
                                                                      ly_month2.setVisibility(View.VISIBLE);
                                                                  }

                                                              }

                                                          }

                                              }
                                          }
                                );
                            }
                        }
                );

            }

            // Only the three family ids bind a row; any other id leaves every row untouched.
            if (TextUtils.equals(id, ResourceUtils.getString(R.string.family_adfree_week_id))){
                family_w_p = price;
                tv_month_m.setText(price + " " + unit2);
                ly_month.setTag(productDetails);
            }else
            if (TextUtils.equals(id, ResourceUtils.getString(R.string.family_adfree_year_id))){
                family_y_p = price;
                tv_year_m.setText(price + " " + unit2);
                 ly_year.setTag(productDetails); //年用

            }else
            if (TextUtils.equals(id, ResourceUtils.getString(R.string.family_adfree_month_id))){
                family_m_p = price;
                tv_month_m2.setText(price + " " + unit2);
                ly_month2.setTag(productDetails);

            }

        } catch (Exception e) {

        }
    }

    /**
     * This holds the id of the owned subscription that matches the SKU being handled by setText,
     * or "" when none has been found.
     */
    String issub = "";

    /**
     * Rebinds every loaded SKU, hides all three markers and then queries the owned subscriptions.
     * SubscriptionListener re-shows the owned plan's marker and sets ad-free mode, toasting only
     * when restore is true.
     */
    private  void  setTextSub(boolean restore){
        if (mskuDetailsList != null) {
            for (int i = 0; i < mskuDetailsList.size(); i++) {
                SkuDetails productDetails = mskuDetailsList.get(i);
                setText(productDetails,i);
            }
        }


        tv_month_s.setVisibility(View.GONE);
        tv_month_s2.setVisibility(View.GONE);
        tv_year_s.setVisibility(View.GONE);

        if(billingClient != null)
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new SubscriptionListener(this,restore));


    }

}

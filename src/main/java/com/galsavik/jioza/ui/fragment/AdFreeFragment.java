/*
 * Runs the ad-free subscription screen: it connects to Google Play Billing, loads six subscription
 * SKUs, fills the plan rows with prices, trial offers and computed discounts, and starts a
 * purchase flow when a row is tapped. onResume either connects billing through initGooglePay or,
 * once setup has succeeded, refreshes through setTextSub. SKU details arrive asynchronously and
 * are kept in mskuDetailsList and in each row's view tag, which buyTopicProduct later reads.
 * Completed purchases go from the billing listener into handlePurchase, which records them,
 * reports them to the server for logged-in users and acknowledges them, while SubsQueryListener
 * and SubsResultRunnable apply the owned-subscription list. The screen also shows invite progress,
 * a share dialog, a rewarded-ad option and a trial offer popup gated by a preference.
 */
package com.galsavik.jioza.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.galsavik.jioza.base.App;
import com.galsavik.jioza.base.BaseFragment;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.common.utils.ThreadUtil;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.core.ad.manager.AdManager;
import com.galsavik.jioza.core.ad.manager.RewardAdManager;
import com.galsavik.jioza.data.DataSource;
import com.galsavik.jioza.data.bean.PurchaseStatusResponse;
import com.galsavik.jioza.data.bean.InviteLinkResponse;
import com.galsavik.jioza.data.bean.PlanItem;
import com.galsavik.jioza.data.bean.InviteProgressResponse;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.ui.activity.SubscriptionActivity;
import com.galsavik.jioza.ui.dialogs.InviteShareDialog;
import com.galsavik.jioza.ui.dialogs.LoadingDialog;
import com.galsavik.jioza.ui.popwindow.PopupBuilder;
import com.galsavik.jioza.ui.widget.ProgressLineView;
import com.galsavik.jioza.util.DeviceIdUtil;
import com.galsavik.jioza.util.FileUtils;
import com.galsavik.jioza.util.FormatUtil;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.LinkUtils;
import com.galsavik.jioza.util.PrefUtils;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.SpUtils;
import com.galsavik.jioza.util.SubscriptionManager;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.view.WebClickableSpan;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Most bound views are filled by setViewText and setText; the subscribed markers, the family plan
 * label and resetSub are package-visible because SubsResultRunnable writes to them through its
 * listener's host field.
 */
public class AdFreeFragment extends BaseFragment {
    @BindView(R.id.dAIY)
    ProgressLineView progressLine;
    @BindView(R.id.dItq)
    TextView tvInvite;
    @BindView(R.id.didG)
    TextView tvAllFull;
    @BindView(R.id.dAKf)
    LinearLayout banner_container;
    @BindView(R.id.dEPv)
    TextView tvITitle;
    @BindView(R.id.dGAt)
    TextView tv_title;
    @BindView(R.id.dIaq)
    View rl_invite;
    @BindView(R.id.dCun)
    LinearLayout ly_year;
    @BindView(R.id.dGiz)
    LinearLayout ly_month;
    @BindView(R.id.dDpS)
    LinearLayout ly_month2;
    @BindView(R.id.dERd)
    LinearLayout ly_introductory;
    @BindView(R.id.dCcH)
    TextView tv_year_m;
    @BindView(R.id.deGe)
    TextView tv_month_m;
    @BindView(R.id.dGnN)
    TextView tv_month_m2;
    @BindView(R.id.dbuW)
    TextView tv_introductory_m;
    @BindView(R.id.ddXy)
    TextView tv_invite_text;
    /**
     * The three subscribed markers tv_year_s, tv_month_s and tv_month_s2 are hidden at the start
     * of each setTextSub call and shown again by SubsResultRunnable only for SKUs the query
     * reports as owned.
     */
    @BindView(R.id.dElL)
    TextView tv_year_s;
    @BindView(R.id.deha)
    TextView tv_month_s;
    @BindView(R.id.dIMs)
    TextView tv_month_s2;
    @BindView(R.id.daeE)
    TextView tv_restore_text;
    @BindView(R.id.ddvC)
    TextView tv_title_5;
    @BindView(R.id.dixG)
    TextView tv_title2;
    @BindView(R.id.dFnE)
    TextView tv_title3;
    @BindView(R.id.diyY)
    TextView tv_title6;
    @BindView(R.id.diYx)
    TextView tv_title_7;
    @BindView(R.id.dDKU)
    TextView tv_s_title;
    @BindView(R.id.dDcQ)
    TextView tv_plan_num;
    @BindView(R.id.dAUj)
    TextView tv_intr_price;
    @BindView(R.id.dCEa)
    TextView tv_intr_price1;
    @BindView(R.id.dgqu)
    TextView tv_month_price;
    @BindView(R.id.dAgB)
    TextView tv_month_price2;
    @BindView(R.id.dAgq)
    TextView tv_month_price3;
    /**
     * tv_year_price2 and tv_month_price2 hold reference prices derived from the weekly price in
     * setPrice and get a strike-through in initView; the price3 views show the discount against
     * them.
     */
    @BindView(R.id.dDuo)
    TextView tv_year_price2;
    @BindView(R.id.dDve)
    TextView tv_year_price3;
    @BindView(R.id.daPF)
    SmartRefreshLayout swipeRefresh;


    @BindView(R.id.dHVd)
    TextView tvWatchVideo;
    /**
     * Displays the device id written in setViewText.
     */
    @BindView(R.id.dafm)
    TextView tv_item_remove_ad_dev;
    /**
     * Label that SubsResultRunnable switches between the texts for individual and family plans.
     */
    @BindView(R.id.diBo)
    TextView tv_family_plan_txt;

    @BindView(R.id.dbdv)
    LinearLayout ly_remove_m;
    @BindView(R.id.dCpC)
    LinearLayout ly_w_d;
    @BindView(R.id.dClP)
    LinearLayout ly_w_s;
    @BindView(R.id.defQ)
    LinearLayout ly_restore;
    @BindView(R.id.digM)
    LinearLayout rl_go_to_family;
    @BindView(R.id.dAtb)
    LinearLayout ly_cast;
    @BindView(R.id.dEJQ)
    LinearLayout ly_go_d;

    /**
     * Trial offer of the last non-family SKU with an introductory period seen by setText;
     * showDialog builds its popup from these and returns early while the trial period is empty.
     */
    private String msubscriptionPeriod, msubscriptionPrice, mintroductoryPricePeriod, mintroductoryPrice;
    /**
     * Latest SKU details from querySkuDetailsAsync, null until that answers; setTextSub fills rows
     * from it and handlePurchase uses it to find the price it reports.
     */
    private List<SkuDetails> mskuDetailsList;
    /**
     * SKU whose trial is offered in the popup; showDialog buys it directly, without replacement
     * parameters.
     */
    private SkuDetails mskuDetails;
    /**
     * True after billing setup returns OK and false after a disconnect; onResume and both restore
     * actions use it to choose between a refresh and a new connection.
     */
    private boolean inifGoogleType = false;
    /**
     * Created anew by every initGooglePay call, so a reconnect replaces the previous client
     * reference.
     */
    private BillingClient billingClient;
    /**
     * Weekly SKU details; its price is the base for the reference prices in setPrice.
     */
    private SkuDetails weekskudetail = null;
    private String mtID;
    /**
     * Order id of the last purchase handlePurchase accepted, used to drop repeated deliveries.
     */
    private String reportTag;
    private boolean isadshowing = false;

    /**
     * Page source for analytics and SubscriptionActivity; it stays 1 until onViewCreated reads the
     * arguments, where the value 7 suppresses the page-view log.
     */
    private int mSource = 1;
    /**
     * When true, initView leaves the invite row and its text hidden.
     */
    private boolean misMainOpen;

    /**
     * Stores source and id under the keys onViewCreated reads; isMainOpen is not stored, so it
     * reads as false later.
     */
    public static AdFreeFragment newInstance(int source, String id) {
        Bundle args = new Bundle();
        args.putInt("mSource", source);
        args.putString("mtID", id);
        AdFreeFragment fragment = new AdFreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument variant plus the isMainOpen flag that keeps the invite row hidden.
     */
    public static AdFreeFragment newInstance(int source, String id, boolean ismainopen) {
        Bundle args = new Bundle();
        args.putInt("mSource", source);
        args.putString("mtID", id);
        args.putBoolean("isMainOpen", ismainopen);
        AdFreeFragment fragment = new AdFreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles one purchase from the billing listener: records it locally, reports it to the server
     * when logged in, then acknowledges it; the early checks decide whether any of that runs.
     */
    private void handlePurchase(Purchase purchases) {
        // A purchase whose order id equals the last one accepted is ignored, so a repeated
        // delivery of the same order is processed once.
        if (TextUtils.equals(reportTag, purchases.getOrderId())) {
            return;
        }

        // Without network it returns before reportTag is set, so a later delivery of the same
        // order is still handled.
        if (!ResourceUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        List<Purchase> purchasess = new ArrayList<Purchase>();
        purchasess.add(purchases);
        // SubscriptionManager receives a one-element list because saveSubscribed takes a list.
        SubscriptionManager.getInstance().saveSubscribed(purchasess);

        // Set before the server call, so a repeat of this order returns at the first check
        // whatever the server answers.
        reportTag = purchases.getOrderId();

        if (AccountManager.isLoggedIn()) {
            List<PlanItem> items = new ArrayList<>();
            // The purchase's raw JSON is parsed as a PlanItem and sent as a one-item JSON array.
            PlanItem item = JsonUtils.fromJson(purchases.getOriginalJson(), PlanItem.class);
            items.add(item);

            // The server is contacted only once SKU details are loaded and non-empty, because the
            // reported plan price comes from them.
            if (mskuDetailsList != null && mskuDetailsList.size() > 0) {
                String plan = "";
                for (int i = 0; i < mskuDetailsList.size(); i++) {
                    SkuDetails skuDetails11 = mskuDetailsList.get(i);
                    // Matches on the purchase's first SKU; the plan is the trial price when that
                    // SKU has one, else the regular price, e.g. an introductory "$0.99" is sent
                    // instead of "$3.50"; with no match the plan stays empty.
                    if (TextUtils.equals(purchases.getSkus().get(0), skuDetails11.getSku())) {
                        plan = TextUtils.isEmpty(skuDetails11.getIntroductoryPrice()) ? skuDetails11.getPrice() : skuDetails11.getIntroductoryPrice();
                    }
                }

                RemoteApi.verifyGooglePurchase(AccountManager.getCurrentAccount().uid, JsonUtils.toJson(items), plan,
                        "1", "1",
                        new ApiCallback() {
                            @Override
                            public void onSuccess(int statusCode, String response) {
                                PurchaseStatusResponse response1 = JsonUtils.fromJson(response, PurchaseStatusResponse.class);
                                // The first data entry decides the outcome: a logout flag of 1
                                // signs the account out, otherwise the server's subscription
                                // fields are copied into the saved account.
                                if (response1 != null) {
                                    List<PurchaseStatusResponse.Data> data = response1.getData();
                                    PurchaseStatusResponse.Data data0 = data.get(0);
                                    if (data0 != null) {
                                        if (data0.getLogout() == 1) {
                                            AccountManager.logout(true);
                                        } else {
                                            // Ad-free is on when either value or val equals 1, and
                                            // off otherwise.
                                            AdConfigManager.getInstance().setAdFree(data0.getValue() == 1 || data0.getVal() == 1);
                                            UserInfo acc = AccountManager.getCurrentAccount();
                                            acc.fid = data0.getFid();
                                            acc.master = data0.getMaster();
                                            acc.val = data0.getVal();
                                            acc.pid = data0.getPid();
                                            acc.expires_date_ms = data0.getExpires_date_ms();
                                            AccountManager.saveAccount(null, acc);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String responseBody) {
                            }
                        });
            }
        }
        // Once acknowledged, refresh the subscription state and log the active subscriptions.
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult baseber) {
                // Code 0 is the OK response; any other acknowledgement result leaves the screen
                // unchanged.
                if (baseber.getResponseCode() == 0) {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing true makes the follow-up purchase check show the success
                                // toast and log each owned SKU.
                                setTextSub(true);
                            }
                        });
                    }

                    if (billingClient != null) {
                        // After acknowledgement every owned subscription is logged by its first
                        // SKU.
                        billingClient.queryPurchasesAsync("subs",
                                new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                        if (list.size() > 0) {
                                            for (int i = 0; i < list.size(); i++) {
                                                AnalyticsUtil.logSubscription(list.get(i).getSkus().get(0), 1, 3);
                                            }
                                        }
                                    }
                                });
                    }
                }
                System.out.println();
            }
        };

        // Purchases in any other state, such as pending ones, are neither acknowledged nor
        // refreshed here.
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it has not been acknowledged yet.
            if (!purchases.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledge =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchases.getPurchaseToken())
                                .build();
                // The listener above runs when Google Play answers this request.
                billingClient.acknowledgePurchase(acknowledge, listener);
            }
        }
    }

    /**
     * Connects billing and loads SKU details; the purchase listener and the setup callback outlive
     * this call and drive the rest of the screen.
     */
    private void initGooglePay() {
        PurchasesUpdatedListener listener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult baseber, List<Purchase> list) {
                // Only an OK result with a non-null list forwards purchases to handlePurchase; any
                // other code, including 1, is printed and changes nothing.
                int responseCode = baseber.getResponseCode();
                if (responseCode == 0 && list != null) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else if (responseCode == 1) {
                    System.out.println();
                } else {
                    System.out.println();
                }
            }
        };
        // The billing library requires pending purchases to be enabled before it builds the
        // client.
        billingClient = BillingClient.newBuilder(getActivity()).setListener(listener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The SKU query runs only on an OK setup result; otherwise inifGoogleType stays
                // false and the next onResume connects again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    inifGoogleType = true;
                    System.out.println();
                    // Six subscription SKUs are requested: individual year, week and second month
                    // plans and their family counterparts, all ids read from string resources.
                    List<String> skuNames = new ArrayList<String>();
                    skuNames.add(ResourceUtils.getString(R.string.adfree_year_id));
                    skuNames.add(ResourceUtils.getString(R.string.adfree_week_id));
                    skuNames.add(ResourceUtils.getString(R.string.adfree_month_id2));
                    skuNames.add(ResourceUtils.getString(R.string.family_adfree_year_id));
                    skuNames.add(ResourceUtils.getString(R.string.family_adfree_week_id));
                    skuNames.add(ResourceUtils.getString(R.string.family_adfree_month_id));

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuNames).setType("subs");
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // Results are applied on the UI thread because they update views.
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is stored even when null or empty; setTextSub skips
                                    // a null list.
                                    mskuDetailsList = list;
                                    if (list != null && list.size() > 0) {
                                        // Stops at the first weekly SKU, which weekskudetail keeps
                                        // for setPrice.
                                        for (int i = 0; i < list.size(); i++) {
                                            SkuDetails skuDetails = list.get(i);
                                            if (TextUtils.equals(skuDetails.getSku(), ResourceUtils.getString(R.string.adfree_week_id))) {
                                                weekskudetail = skuDetails;
                                                break;
                                            }
                                        }
                                        // Reference prices are computed only when a weekly SKU
                                        // with a non-empty price was found.
                                        if (weekskudetail != null) {
                                            String price = weekskudetail.getPrice();
                                            if (!TextUtils.isEmpty(price)) {
                                                setPrice(list, price);
                                            }
                                        }

                                        // With fewer than three SKUs returned the second month row
                                        // is hidden, e.g. only year and week present leaves it
                                        // GONE.
                                        if (list.size() < 3) {
                                            ly_month2.setVisibility(View.GONE);
                                        }
                                    }
                                    // Fills the rows and queries owned plans without toasts.
                                    setTextSub(false);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection clears the flag so the next onResume or restore tap
                // reconnects.
                System.out.println();
                inifGoogleType = false;
            }
        });
    }

    /**
     * Sets up pull-to-refresh and the optional rows; onViewCreated calls it once per created view.
     */
    private void initView() {
        swipeRefresh.setOnRefreshListener(refreshLayout -> loadData());
        // Invite and extra feature rows appear only when DataSource.isDownload() is true; the
        // MOVIE_TYPE preference additionally shows five feature rows and replaces two titles.
        if (DataSource.isDownload()) {
            if (!misMainOpen) {
                rl_invite.setVisibility(View.VISIBLE);
                tv_invite_text.setVisibility(View.VISIBLE);
            }

            boolean m_type = (boolean) SpUtils.get(ResourceUtils.getAppContext(), "MOVIE_TYPE", false);
            if (m_type) {
                ly_cast.setVisibility(View.VISIBLE);
                ly_w_d.setVisibility(View.VISIBLE);
                ly_go_d.setVisibility(View.VISIBLE);
                ly_remove_m.setVisibility(View.VISIBLE);
                ly_w_s.setVisibility(View.VISIBLE);
                tv_title2.setText(LanguageManager.getInstance().getText(779));
                tv_title3.setText(LanguageManager.getInstance().getText(780));
            }
        }

        // Strike-through marks the reference prices that setPrice writes into these views.
        tv_month_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_year_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Fetches invite progress and shows one of three states; the refresh spinner is stopped on
     * both success and failure.
     */
    private void loadData() {
        RemoteApi.verifyShareLink(new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // The null check covers a response that arrives while the field is not bound.
                if (swipeRefresh != null) swipeRefresh.finishRefresh();
                InviteProgressResponse progressResponse = JsonUtils.fromJson(response, InviteProgressResponse.class);
                if (progressResponse != null && progressResponse.getData() != null) {
                    int cnts = progressResponse.getData().getCnts();
                    int cur_cnts = progressResponse.getData().getCur_cnts();
                    // A reached goal, e.g. cnts 5 and cur_cnts 5, shows the full label and stores
                    // the full flag; cnts 0 with cur_cnts 0 also lands here because 0 >= 0.
                    if (cur_cnts >= cnts) {
                        progressLine.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                        tvAllFull.setVisibility(View.VISIBLE);
                        PrefUtils.putBoolean(getContext(), "INVITE_FRIEND_FULL_NEW", true);
                    } else if (cur_cnts == 0) {
                        progressLine.setVisibility(View.GONE);
                        tvInvite.setVisibility(View.GONE);
                        tvAllFull.setVisibility(View.GONE);
                    } else {
                        // Partial progress, e.g. 2 of 5, clears both preference flags, draws the
                        // bar and shows "(2/5)".
                        PrefUtils.putBoolean(getContext(), "INVITE_FRIEND_FULL_NEW", false);
                        PrefUtils.putBoolean(getContext(), "IS_SHOW_GUIDE_INVITE_DIALOG", false);
                        tvAllFull.setVisibility(View.GONE);
                        progressLine.setVisibility(View.VISIBLE);
                        progressLine.setProgress(cnts, cur_cnts);
                        tvInvite.setVisibility(View.VISIBLE);
                        tvInvite.setText("(" + cur_cnts + "/" + cnts + ")");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody) {
                if (swipeRefresh != null) swipeRefresh.finishRefresh();
            }
        });
    }

    /**
     * Package-visible so SubsResultRunnable can call it when no subscription is owned; ad-free is
     * always cleared, while the toast and analytics run only for a user-triggered check.
     */
    final void resetSub(boolean handlePurchase) {
        if (handlePurchase) {
            ToastUtils.show(ResourceUtils.getString(R.string.Not_subscribed));
            AnalyticsUtil.logSubscription("", 2, 2);
        }
        AdConfigManager.getInstance().setAdFree(false);
    }

    /**
     * Refreshes the rows from stored SKU details, then re-queries owned subscriptions;
     * handlePurchase true marks a user action or an acknowledgement, so SubsResultRunnable shows a
     * success toast and logs.
     */
    private void setTextSub(boolean handlePurchase) {
        if (mskuDetailsList != null) {
            // Each SKU fills its own row and view tag, and one with a trial starts its own
            // owned-purchase query.
            for (int i = 0; i < mskuDetailsList.size(); i++) {
                SkuDetails skuDetails = mskuDetailsList.get(i);
                setText(skuDetails, i);
            }
        }

        // The family entry is hidden only for a logged-in sub-account; signed-out users and main
        // accounts see it.
        if (AccountManager.isLoggedIn()) {
            if (AccountManager.isSubAccount()) {
                rl_go_to_family.setVisibility(View.GONE);
            } else {
                rl_go_to_family.setVisibility(View.VISIBLE);
            }
        } else {
            rl_go_to_family.setVisibility(View.VISIBLE);
        }

        // Markers are hidden before the query so that only SKUs reported as owned get them back.
        tv_month_s.setVisibility(View.GONE);
        tv_month_s2.setVisibility(View.GONE);
        tv_year_s.setVisibility(View.GONE);

        // No query runs before initGooglePay has created a client; SubsQueryListener carries the
        // flag to the result.
        if (billingClient != null) {
            billingClient.queryPurchasesAsync("subs",
                    new SubsQueryListener(this, handlePurchase));
        }

        tv_title.setText(ResourceUtils.getString(R.string.all_ads_removed_on));
    }

    // Derives monthly and yearly reference prices from the weekly price and shows the discount.
    private void setPrice(List<SkuDetails> list, String price) {
        // Expects one leading currency character followed by a plain decimal number; any other
        // shape throws and the catch skips the remaining updates. Example: weekly "$3.50" gives
        // 0.5 per day, month 15.00 and year 182.50.
        try {
            String firstLetter = price.substring(0, 1);
            String weekAmount = price.substring(1, price.length());
            float week = Float.valueOf(weekAmount);
            week = week / 7f;
            float month = week * 30;
            float year = week * 365;
            DecimalFormat df = new DecimalFormat("##0.00");
            String monthPrice = df.format(month);
            String yearPrice = df.format(year);
            NumberFormat percent = NumberFormat.getPercentInstance();
            for (int i = 0; i < list.size(); i++) {
                SkuDetails skuDetails = list.get(i);
                String Id = skuDetails.getSku();
                String priceFirst = skuDetails.getPrice();
                // A yearly price of "$36.50" against 182.50 gives off = 1 - 36.5 / 182.5 = 0.8,
                // formatted by the percent instance as 80%.
                if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_year_id))) {
                    tv_year_price2.setText(firstLetter + yearPrice);
                    // The SKU's own price is parsed like the weekly one, after dropping its first
                    // character.
                    String yearPrice_off = Float.valueOf(priceFirst.substring(1, priceFirst.length())) + "";
                    float off = 1 - Float.valueOf(yearPrice_off) / year;
                    String str = percent.format(off);
                    tv_year_price3.setText(String.format(ResourceUtils.getString(R.string.off), str));
                }
                // Monthly works the same way: "$9.00" against 15.00 gives 1 - 0.6 = 0.4, shown as
                // 40%.
                if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_month_id2))) {
                    tv_month_price2.setText(firstLetter + monthPrice);
                    String monthPrice_off = Float.valueOf(priceFirst.substring(1, priceFirst.length())) + "";
                    float off = 1 - Float.valueOf(monthPrice_off) / month;
                    String str = percent.format(off);
                    tv_month_price3.setText(String.format(ResourceUtils.getString(R.string.off), str));
                }
            }
        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * Owned-SKU match shared by every setText call and the asynchronous callbacks they start; each
     * setText call clears it first.
     */
    String issub = "";

    /**
     * Fills one SKU's row and view tag and, for a SKU with a trial, the trial texts and row
     * visibility; any exception, such as a malformed period string, stops work for that SKU only.
     */
    private void setText(SkuDetails skuDetails, int position) {
        issub = "";
        try {
            String price = skuDetails.getPrice();
            skuDetails.getDescription();
            String Id = skuDetails.getSku();
            String period_zq = skuDetails.getSubscriptionPeriod();

            String introductoryPrice = skuDetails.getIntroductoryPrice();
            String introductoryPricePeriod = skuDetails.getIntroductoryPricePeriod();
            // u1 is the per-period suffix, e.g. " / week" for "P1W".
            String u1 = getUnit2(period_zq);

            // Family SKUs only set the plan-number text, and only until one with a trial has done
            // so; FAMILY_COUNT_UP defaults to 5.
            if (Id.contains("family") && !hasFLowP) {
                // Without a trial only the family weekly SKU writes its regular price.
                if (TextUtils.isEmpty(introductoryPricePeriod)) {
                    if (TextUtils.equals(Id, ResourceUtils.getString(R.string.family_adfree_week_id))) {
                        tv_plan_num.setText(FormatUtil.format(LanguageManager.getInstance().getText(822), PrefUtils.getInt(mActivity, "FAMILY_COUNT_UP", 5), price));
                    }
                } else {
                    tv_plan_num.setText(FormatUtil.format(LanguageManager.getInstance().getText(822), PrefUtils.getInt(mActivity, "FAMILY_COUNT_UP", 5), introductoryPrice));
                    // Once set, later family SKUs no longer overwrite the trial price.
                    hasFLowP = true;
                }
            }

            // Non-family SKUs with a trial become the popup offer; if several qualify, the last
            // one processed wins.
            if (!TextUtils.isEmpty(introductoryPricePeriod) && !Id.contains("family")) {
                mintroductoryPricePeriod = introductoryPricePeriod;
                mintroductoryPrice = introductoryPrice;
                msubscriptionPeriod = period_zq;
                msubscriptionPrice = price;
                mskuDetails = skuDetails;
                String u = getUnit(introductoryPricePeriod);
                // The trial row's tag lets a tap on it buy this SKU through buyTopicProduct.
                ly_introductory.setTag(skuDetails);
                // E.g. introductory "$0.99", trial period "P1W" and price "$3.50" give "$0.99
                // Trial", a trial line built from "1 week", and a second line with "$3.50 / week".
                tv_introductory_m.setText(introductoryPrice + " Trial");
                tv_intr_price.setText(String.format(ResourceUtils.getString(R.string.intr_price), introductoryPrice, u));
                tv_intr_price1.setText(String.format(ResourceUtils.getString(R.string.intr_price2), price + u1));
                // Checks whether this SKU is already owned before choosing between the trial row
                // and the regular row.
                billingClient.queryPurchasesAsync("subs",
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each owned purchase is matched by its first SKU.
                                        for (int i = 0; i < list.size(); i++) {
                                            String sku = list.get(i).getSkus().get(0);
                                            if (Id.equals(sku)) {
                                                issub = sku;
                                                break;
                                            }
                                        }
                                        // Not owned according to Play: SubscriptionManager's
                                        // stored products are checked next.
                                        if (TextUtils.isEmpty(issub)) {
                                            SubscriptionManager.getInstance().queryProducts(new SubscriptionManager.ProductsCallback() {
                                                @Override
                                                public void onResult(List<PlanItem> items) {
                                                    if (items.size() > 0) {
                                                        for (int i = 0; i < items.size(); i++) {
                                                            String sku = items.get(i).getProductId();
                                                            if (Id.equals(sku)) {
                                                                issub = sku;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    // Found in neither source: the trial views are shown
                                                    // and this SKU's regular row hidden.
                                                    if (TextUtils.isEmpty(issub)) {
                                                        ly_introductory.setVisibility(View.VISIBLE);
                                                        tv_intr_price.setVisibility(View.VISIBLE);
                                                        tv_intr_price1.setVisibility(View.VISIBLE);

                                                        if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_week_id))) {
                                                            ly_month.setVisibility(View.GONE);
                                                        } else if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_year_id))) {
                                                            ly_year.setVisibility(View.GONE);
                                                        } else if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_month_id2))) {
                                                            ly_month2.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        // Found among SubscriptionManager's products: the
                                                        // trial views are hidden and the owned SKU's regular
                                                        // row shown.
                                                        if (!TextUtils.isEmpty(issub)) {
                                                            ly_introductory.setVisibility(View.GONE);
                                                            tv_intr_price.setVisibility(View.GONE);
                                                            tv_intr_price1.setVisibility(View.GONE);
                                                            if (TextUtils.equals(issub, ResourceUtils.getString(R.string.adfree_week_id))) {
                                                                ly_month.setVisibility(View.VISIBLE);
                                                            } else if (TextUtils.equals(issub, ResourceUtils.getString(R.string.adfree_year_id))) {
                                                                ly_year.setVisibility(View.VISIBLE);
                                                            } else if (TextUtils.equals(issub, ResourceUtils.getString(R.string.adfree_month_id2))) {
                                                                ly_month2.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            // Play lists this SKU as owned: the trial views are
                                            // shown and this SKU's regular row hidden.
                                            ly_introductory.setVisibility(View.VISIBLE);
                                            tv_intr_price.setVisibility(View.VISIBLE);
                                            tv_intr_price1.setVisibility(View.VISIBLE);

                                            if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_week_id))) {
                                                ly_month.setVisibility(View.GONE);
                                            } else if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_year_id))) {
                                                ly_year.setVisibility(View.GONE);
                                            } else if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_month_id2))) {
                                                ly_month2.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
            // The weekly SKU fills ly_month, the yearly one ly_year and the second month SKU
            // ly_month2, each tag keeping the SkuDetails for buyTopicProduct; "$3.50" with "P1W"
            // gives "$3.50  / week", two spaces since u1 starts with one.
            if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_week_id))) {
                tv_month_m.setText(price + " " + u1);
                ly_month.setTag(skuDetails);
            } else if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_year_id))) {
                tv_year_m.setText(price + " " + u1);
                ly_year.setTag(skuDetails);
            } else if (TextUtils.equals(Id, ResourceUtils.getString(R.string.adfree_month_id2))) {
                tv_month_m2.setText(price + " " + u1);
                ly_month2.setTag(skuDetails);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Set by the first family SKU with a trial; nothing in this class resets it, so that trial
     * text stays for the fragment's lifetime.
     */
    private boolean hasFLowP;

    // Turns a billing period such as "P1W" into readable text like "1 week".
    private String getUnit(String period) {
        // Reads a single-digit count at index 1 and the unit letter at index 2, e.g. "P3D" gives
        // "3 days" and "P1M" gives "1 month"; an unknown unit letter returns an empty string.
        char count = period.charAt(1);
        char unit = period.charAt(2);
        String unitText = "";
        if (TextUtils.equals("" + unit, "D")) {
            unitText = count + (Integer.valueOf(count + "") > 1 ? " days" : " day");
        } else if (TextUtils.equals("" + unit, "M")) {
            unitText = count + (Integer.valueOf(count + "") > 1 ? " months" : " month");
        } else if (TextUtils.equals("" + unit, "Y")) {
            unitText = count + (Integer.valueOf(count + "") > 1 ? " years" : " year");
        } else if (TextUtils.equals("" + unit, "W")) {
            unitText = count + (Integer.valueOf(count + "") > 1 ? " weeks" : " week");
        }
        return unitText;
    }

    /**
     * Ignores the count and returns only a per-unit suffix with a leading space, e.g. "P1Y" gives
     * " / year"; unknown letters give an empty string and strings shorter than three characters
     * throw.
     */
    private String getUnit2(String period) {
        char count = period.charAt(1);
        char unit = period.charAt(2);
        String unitText = "";
        if (TextUtils.equals("" + unit, "D")) {
            unitText = " / day";
        } else if (TextUtils.equals("" + unit, "M")) {
            unitText = " / month";
        } else if (TextUtils.equals("" + unit, "Y")) {
            unitText = " / year";
        } else if (TextUtils.equals("" + unit, "W")) {
            unitText = " / week";
        }
        return unitText;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.d24quick_hangman;
    }

    @Override
    public void onResume() {
        // Each resume reloads the banner and either refreshes from the connected client or starts
        // a connection whose SKU callback also ends in setTextSub(false).
        super.onResume();

        AdManager.getInstance().loadBanner(banner_container);
        if (inifGoogleType) {
            setTextSub(false);
        } else {
            initGooglePay();
        }
    }

    /**
     * Row taps buy the SkuDetails stored in that row's tag by setText; each branch first logs a
     * click with its own action code and the page source.
     */
    @OnClick({R.id.dCun, R.id.dGiz, R.id.defQ, R.id.dIaq, R.id.dHVd, R.id.dDpS, R.id.digM, R.id.dERd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dCun:
                AnalyticsUtil.logClick(3, mSource, 1);
                buyTopicProduct(ly_year.getTag());
                break;
            case R.id.dGiz:
                AnalyticsUtil.logClick(7, mSource, 1);
                buyTopicProduct(ly_month.getTag());
                break;
            // Restore: with billing connected it re-queries owned plans with toasts on; otherwise
            // it reconnects and shows the no_login_google_text toast.
            case R.id.defQ:
                AnalyticsUtil.logClick(5, mSource, 1);
                if (inifGoogleType) {
                    setTextSub(true);
                } else {
                    initGooglePay();
                    ToastUtils.show(ResourceUtils.getString(R.string.no_login_google_text));
                }
                break;
            case R.id.dIaq:
                AnalyticsUtil.logClick(6, mSource, 1);
                showShareDialog(1);
                break;
            case R.id.dHVd:
                AnalyticsUtil.logClick(4, mSource, 1);
                showAdRewardedDialog();
                break;
            case R.id.dDpS:
                AnalyticsUtil.logClick(2, mSource, 1);
                buyTopicProduct(ly_month2.getTag());
                break;
            case R.id.digM:
                AnalyticsUtil.logClick(10, mSource, 1);
                SubscriptionActivity.startActivity(mActivity, mSource);
                break;
            case R.id.dERd:
                AnalyticsUtil.logClick(9, mSource, 1);
                buyTopicProduct(ly_introductory.getTag());
                break;
        }
    }

    /**
     * Availability is logged only when a rewarded video is already loaded; the request to show one
     * goes to RewardAdManager either way.
     */
    private void showAdRewardedDialog() {
        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
            AnalyticsUtil.logRewardAd(3);
        }
        RewardAdManager.getInstance().showRewardedAd();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before loadData and initView, since initView depends on misMainOpen;
        // with arguments present, a missing key gives 0 for mSource and false for isMainOpen.
        if (getArguments() != null) {
            mSource = getArguments().getInt("mSource");
            mtID = getArguments().getString("mtID");
            misMainOpen = getArguments().getBoolean("isMainOpen");
        }
        loadData();
        initView();
        if (mSource != 7) {
            AnalyticsUtil.logPageView(mSource, 1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsUtil.logPageView(mSource, 1);

            AdManager.getInstance().loadBanner(banner_container);
            loadData();

            try {
                // The popup is considered only when DataSource.isDownload() is true,
                // FIRST_OPEN_AD_ACTIVITY is still false, ads are not removed and should be shown.
                boolean isFirstOpenAd = (boolean) SpUtils.get(getActivity(), "FIRST_OPEN_AD_ACTIVITY", false);
                if (DataSource.isDownload() && !isFirstOpenAd) {
                    if (!AdConfigManager.getInstance().isAdFree() && AdConfigManager.getInstance().shouldShowAd()) {
                        showDialog();
                    }
                }
            } catch (Exception e) {
                System.out.println();
            }
        }

        try {
            // Either condition replaces the invite title and hides the watch-video button; the
            // null check covers calls made while views are not bound.
            if ((isVisibleToUser && AdConfigManager.getInstance().adMode == 1) || AdConfigManager.getInstance().shouldShowAd()) {
                if ( tvITitle != null) {
                    tvITitle.setText(LanguageManager.getInstance().getText(459));
                    tvWatchVideo.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setViewText() {
        tvAllFull.setText(LanguageManager.getInstance().getText(517));
        tvWatchVideo.setText(LanguageManager.getInstance().getText(314));

        tvITitle.setText(LanguageManager.getInstance().getText(459));

        tv_invite_text.setText(LanguageManager.getInstance().getText(787));
        tv_title.setText(ResourceUtils.getString(R.string.all_ads_removed_on));
        tv_month_s.setText(" (" + ResourceUtils.getString(R.string.prodcat_sub_success) + ")");
        tv_month_s2.setText(" (" + ResourceUtils.getString(R.string.prodcat_sub_success) + ")");
        tv_year_s.setText(" (" + ResourceUtils.getString(R.string.prodcat_sub_success) + ")");
        tv_item_remove_ad_dev.setText(DeviceIdUtil.getDeviceId(App.getContext()));
        tv_title_5.setText(LanguageManager.getInstance().getText(798));
        tv_title6.setText(LanguageManager.getInstance().getText(799));
        tv_title_7.setText(LanguageManager.getInstance().getText(795));
        tv_s_title.setText(LanguageManager.getInstance().getText(847));

        // restoreLink must occur inside restoreText; its last occurrence becomes the clickable
        // range, e.g. a link of length 7 starting at index 20 covers 20 to 27.
        String restoreText = ResourceUtils.getString(R.string.tap_Restore_text);
        String restoreLink = ResourceUtils.getString(R.string.tap_Restore_text2);
        SpannableString spanTxt = new SpannableString(restoreText);
        // Tapping the link repeats the restore row's action.
        WebClickableSpan webClickableSpan = new WebClickableSpan(getContext(), "#6B5E47", new WebClickableSpan.onClickRestore() {
            @Override
            public void clickRestore() {
                AnalyticsUtil.logClick(5, mSource, 1);
                if (inifGoogleType) {
                    setTextSub(true);
                } else {
                    initGooglePay();
                    ToastUtils.show(ResourceUtils.getString(R.string.no_login_google_text));
                }
            }
        });
        int startIndex = restoreText.lastIndexOf(restoreLink);
        int endIndex = startIndex + restoreLink.length();
        spanTxt.setSpan(webClickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the TextView pass taps on to the clickable span.
        tv_restore_text.setMovementMethod(LinkMovementMethod.getInstance());
        tv_restore_text.setHighlightColor(getResources().getColor(R.color.aAS));
        tv_restore_text.setText(spanTxt);
    }

    /**
     * Takes a plan row's view tag; only a SkuDetails, present once setText has run, starts a
     * purchase, and anything else, such as a null tag before SKUs load, reconnects billing and
     * shows a toast.
     */
    private void buyTopicProduct(Object object) {
        if (object instanceof SkuDetails) {
            SkuDetails skuDetails = (SkuDetails) object;
            String oldPurchaseToken = SubscriptionManager.getInstance().getSubscriptionId();
            // With a stored subscription id the flow replaces that subscription at once and
            // charges the new plan's full price; without one it is a plain purchase. Either result
            // reaches handlePurchase through the billing listener.
            if (!TextUtils.isEmpty(oldPurchaseToken)) {
                BillingFlowParams.SubscriptionUpdateParams updateParamOldSku = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(oldPurchaseToken).setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE).build();
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSubscriptionUpdateParams(updateParamOldSku).setSkuDetails(skuDetails).build();
                billingClient.launchBillingFlow(mActivity, flowParams);
            } else {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                billingClient.launchBillingFlow(mActivity, flowParams);
            }
        } else {
            initGooglePay();
            ToastUtils.show(ResourceUtils.getString(R.string.no_login_google_text));
        }
    }

    /**
     * Needs the trial fields from setText; without a trial period it returns before
     * FIRST_OPEN_AD_ACTIVITY is written, so a later visibility change can try again.
     */
    private void showDialog() {
        if (TextUtils.isEmpty(mintroductoryPricePeriod)) {
            return;
        }
        try {
            View popupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.v20buffering_command, null);
            PopupWindow popupWindow = new PopupBuilder(popupLayout, null).build();
            TextView tv_title_ = popupLayout.findViewById(R.id.dGAt);
            TextView tv_title1_ = popupLayout.findViewById(R.id.dftf);
            TextView tv_title2_ = popupLayout.findViewById(R.id.delJ);
            TextView tv_title_6 = popupLayout.findViewById(R.id.dbuW);
            TextView tv_title_7 = popupLayout.findViewById(R.id.ddHe);
            LinearLayout ly = popupLayout.findViewById(R.id.dERd);
            // E.g. trial period "P3D", trial price "$0.99", price "$3.50" and period "P1W" give
            // the offer "$0.99 for 3 days, then $3.50 / week".
            String trialPeriod = getUnit(mintroductoryPricePeriod);
            tv_title_.setText(String.format(ResourceUtils.getString(R.string.Premium2), trialPeriod));

            String offerText = mintroductoryPrice + " for " + trialPeriod + ", then " + msubscriptionPrice + getUnit2(msubscriptionPeriod);
            tv_title1_.setText(LanguageManager.getInstance().getText(790));
            tv_title2_.setText(offerText);
            tv_title_6.setText(mintroductoryPrice + " Trial");
            tv_title_7.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Tapping the background or tv_title_7 only logs and dismisses; the trial row is the
            // one that buys.
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.logDialogClick(6, 4);
                    popupWindow.dismiss();
                }
            });

            ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.logDialogClick(4, 4);
                    // mskuDetails is null until setText has found a trial SKU; in that case the
                    // popup reconnects billing and shows a toast instead.
                    if (mskuDetails != null) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(mskuDetails).build();
                        billingClient.launchBillingFlow(getActivity(), flowParams).getResponseCode();
                    } else {
                        initGooglePay();
                        ToastUtils.show(ResourceUtils.getString(R.string.no_login_google_text));
                    }
                    popupWindow.dismiss();
                }
            });
            tv_title_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.logDialogClick(2, 4);
                    popupWindow.dismiss();
                }
            });
            // Written after the popup views are set up, so an exception above leaves the flag
            // unset.
            SpUtils.put(getActivity(), "FIRST_OPEN_AD_ACTIVITY", true);
            AnalyticsUtil.logDialogShow(4);
        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * Shows a loading dialog while invite data loads and closes it on success or failure.
     */
    public void showShareDialog(int source) {
        LoadingDialog dialog = new LoadingDialog(mActivity);
        dialog.show();
        RemoteApi.fetchTakePartInfo(new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                InviteLinkResponse shareInfo = JsonUtils.fromJson(response, InviteLinkResponse.class);
                if (shareInfo != null && shareInfo.getData() != null) {
                    // The invite link, text and client IP are kept in FileUtils statics; the
                    // stored invite URL appends the IDFA preference, para2 and para3, while the
                    // shared URL omits para3.
                    FileUtils.inviteLink = shareInfo.getData().getInvite_link();
                    FileUtils.inviteText = shareInfo.getData().getInvite_text();
                    FileUtils.clientIp = shareInfo.getData().getClient_ip();
                    LinkUtils.setInviteUrl(FileUtils.inviteLink + PrefUtils.getString(App.getContext(), "IDFA", "") + "&para2=" + FileUtils.inviteParam + "&para3=" + FileUtils.clientIp);
                    String content = shareInfo.getData().getInvite_text();
                    String url = shareInfo.getData().getInvite_link() + PrefUtils.getString(App.getContext(), "IDFA", "") + "&para2=" + FileUtils.inviteParam;
                    InviteShareDialog dialog = new InviteShareDialog(mActivity, content, url, source, mtID);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.show(LanguageManager.getInstance().getText(275));
            }
        });
    }

}

/*
 * Shows the subscription plans screen and drives Google Play Billing for it. onResume connects a
 * BillingClient the first time; once connected, it queries details for six subscription SKUs,
 * derives crossed-out month and year reference prices from the weekly price, and renders each plan
 * row, tagging the row with its SkuDetails. Clicking a row launches the billing flow with that
 * tag. The purchase listener then saves the purchase, reports it to the server when an account is
 * logged in, and acknowledges it. Each refresh through setTextSub ends with a query of owned
 * subscriptions, handed to SubscriptionQueryListener, which sets or clears the ad-free state.
 */
package com.galsavik.jioza.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.galsavik.jioza.base.BaseFragment;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.common.utils.ThreadUtil;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.data.bean.PurchaseStatusResponse;
import com.galsavik.jioza.data.bean.PlanItem;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.util.ImageLoader;
import com.galsavik.jioza.util.SubscriptionManager;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.core.ad.config.AdConfigManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PremiumPlansFragment extends BaseFragment {
    @BindView(R.id.dEKR)
    ImageView iv_bg;
    @BindView(R.id.dCun)
    LinearLayout ly_year;
    @BindView(R.id.dGiz)
    LinearLayout ly_month;
    @BindView(R.id.dCcH)
    TextView tv_year_m;
    @BindView(R.id.dDuo)
    TextView tv_year_price2;
    @BindView(R.id.dDpS)
    LinearLayout ly_month2;
    @BindView(R.id.dDve)
    TextView tv_year_price3;
    @BindView(R.id.deGe)
    TextView tv_month_m;
    @BindView(R.id.dGnN)
    TextView tv_month_m2;
    @BindView(R.id.dgqu)
    TextView tv_month_price;
    @BindView(R.id.dAgB)
    TextView tv_month_price2;
    @BindView(R.id.dAgq)
    TextView tv_month_price3;
    @BindView(R.id.dHBX)
    LinearLayout rl_bottom_prem_ll;

    /**
     * Analytics source from the arguments; it stays 1 when the fragment was created without
     * arguments.
     */
    private int mSource = 1;
    private String mBgImg;

    /**
     * Last result of the SKU details query, possibly null; setTextSub renders from it and
     * handlePurchase looks up prices in it.
     */
    private List<SkuDetails> mskuDetailsList;
    /**
     * The non-family plan with an introductory period last seen by setText; the same object is
     * stored as the tag of the background image.
     */
    private SkuDetails mskuDetails;

    /**
     * Read from the arguments; the factory without this flag leaves it false because
     * Bundle.getBoolean defaults to false.
     */
    private boolean misMainOpen = false;

    private BillingClient billingClient;

    /**
     * Set only when billing setup reports OK and cleared on disconnect; onResume uses it to choose
     * between refreshing and reconnecting.
     */
    private boolean inifGoogleType = false;

    /**
     * Weekly individual plan, used as the base for the derived month and year reference prices.
     */
    private SkuDetails weekskudetail = null;

    /**
     * Creates the fragment with only source and background image, so onViewCreated reads
     * isMainOpen as false.
     */
    public static PremiumPlansFragment newInstance(int mSource, String img) {
        Bundle args = new Bundle();
        args.putInt("mSource", mSource);
        args.putString("mBgImg", img);
        PremiumPlansFragment fragment = new PremiumPlansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory, but also passes isMainOpen.
     */
    public static PremiumPlansFragment newInstance(int mSource, String img, boolean isMainOpen) {
        Bundle args = new Bundle();
        args.putInt("mSource", mSource);
        args.putString("mBgImg", img);
        args.putBoolean("isMainOpen", isMainOpen);
        PremiumPlansFragment fragment = new PremiumPlansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z11topic_positions;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void setViewText() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the fields keep their defaults: source 1, no image and not main-open.
        if (getArguments() != null) {
            mSource = getArguments().getInt("mSource");
            mBgImg = getArguments().getString("mBgImg");
            misMainOpen = getArguments().getBoolean("isMainOpen");
        }
        initView();

        AnalyticsUtil.logPageShow(mSource, 2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs a page show each time the fragment becomes visible, in addition to the log in
        // onViewCreated.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsUtil.logPageShow(mSource, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume, or the first after a disconnect, builds a new client and connects;
        // later resumes only re-render the cached SKUs and re-check owned subscriptions.
        if (inifGoogleType) {
            setTextSub(false);
        } else {
            initGooglePay();
        }
    }

    private void initView() {

        ImageLoader.loadImage(getActivity(), iv_bg, mBgImg, 0);

        // These labels show the derived full price that the real month and year prices are
        // compared against, so they are drawn crossed out.
        tv_month_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        tv_year_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线

    }

    private void initGooglePay() {
        PurchasesUpdatedListener filter = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

                // Response code 0 is BillingResponseCode.OK, and each purchase in the update is
                // handled on its own; code 1, the user cancelling, and every other code leave the
                // screen unchanged.
                if (billingResult.getResponseCode() == 0 && list != null) {
                    //购买成功
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == 1) {
                    System.out.println();
                    //用户取消购买
                } else {
                    System.out.println();
                }

            }
        };

        // The billing library requires enablePendingPurchases before build; the listener above
        // receives the results of launchBillingFlow.
        billingClient = BillingClient.newBuilder(getActivity())
                .setListener(filter).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only an OK setup marks the client ready and starts the SKU query; a failed setup
                // leaves inifGoogleType false, so the next onResume tries again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    inifGoogleType = true;
                    System.out.println();
                    // The billing client is ready; query the subscription details.

                    List<String> purchaseSkuList = new ArrayList<>();
                    // Three individual and three family subscription ids are queried together, all
                    // as type subs.
                    purchaseSkuList.add(ResourceUtils.getString(R.string.adfree_year_id));
                    purchaseSkuList.add(ResourceUtils.getString(R.string.adfree_week_id));//一周
                    purchaseSkuList.add(ResourceUtils.getString(R.string.adfree_month_id2));

                    purchaseSkuList.add(ResourceUtils.getString(R.string.family_adfree_year_id));
                    purchaseSkuList.add(ResourceUtils.getString(R.string.family_adfree_week_id));//一周
                    purchaseSkuList.add(ResourceUtils.getString(R.string.family_adfree_month_id));

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(purchaseSkuList).setType("subs");
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                            // The result is applied inside ThreadUtil.runOnUiThread because the
                            // body changes views.
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cached even when null or empty, so setTextSub and
                                    // handlePurchase see the newest result.
                                    mskuDetailsList = list;
                                    if (list != null && list.size() > 0) {

                                        // Stops at the first weekly individual plan. If none is
                                        // returned, weekskudetail keeps any earlier value, and
                                        // with none at all setPrice is skipped and the crossed-out
                                        // labels stay as laid out.
                                        for (int i = 0; i < list.size(); i++) {
                                            SkuDetails mskuDetails = list.get(i);
                                            String skuId = mskuDetails.getSku();

                                            if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_week_id))) {
                                                //一周的，用于算其他值
                                                weekskudetail = mskuDetails;
                                                break;
                                            }

                                        }

                                        if (null != weekskudetail) {
                                            String price = weekskudetail.getPrice();
                                            if (!TextUtils.isEmpty(price)) {
                                                setPrice(list, price);
                                            }
                                        }
                                    }
                                    // Rows are rendered and owned subscriptions checked even when
                                    // no details came back.
                                    setTextSub(false);
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                System.out.println();
                // Clearing the flag makes the next onResume build and connect a new client.
                inifGoogleType = false;
            }
        });
    }

    /**
     * Renders every cached SKU into its row, then asks Play for owned subscriptions;
     * SubscriptionQueryListener applies the answer, and shwoMsg decides whether the user sees a
     * toast and the analytics event. Without a client, only the rendering happens.
     */
    private void setTextSub(boolean shwoMsg) {

        if (null != mskuDetailsList) {
            for (int i = 0; i < mskuDetailsList.size(); i++) {
                SkuDetails mskuDetails = mskuDetailsList.get(i);
                setText(mskuDetails, i);
            }
        }

        if (billingClient != null) {
            billingClient.queryPurchasesAsync("subs", new SubscriptionQueryListener(this, shwoMsg));
        }
    }

    /**
     * 设置订阅价格
     */
    private void setPrice(List<SkuDetails> list, String price) {
        try {
            // The first character is taken as the currency symbol and the rest must parse as a
            // number; a multi-character symbol, a trailing symbol or grouping separators make the
            // parse throw, and the catch below leaves the labels unchanged.
            String strcurrency = price.substring(0, 1);//提出货币符号
            // Daily rate from the weekly price: for example, "$1.40" gives 1.40 / 7 = 0.2 per day.
            float daycount = Float.valueOf(price.substring(1, price.length())) / 7;

            // Scaled to 30 and 365 days, 0.2 gives 6.0 a month and 73.0 a year, formatted below as
            // "6.00" and "73.00".
            float monthcount = daycount * 30;
            float yearcount = daycount * 365;


            DecimalFormat format = new DecimalFormat("##0.00");
            String monthprice = format.format(monthcount);
            String yearprice = format.format(yearcount);

            // Percent format for the current locale, which shows whole percents.
            NumberFormat percent = NumberFormat.getPercentInstance();

            //修改月、年的样式
            for (int i = 0; i < list.size(); i++) {
                SkuDetails mskuDetails = list.get(i);

                String skuId = mskuDetails.getSku();
                String monthandyearprice = mskuDetails.getPrice();

                // Only the individual year and month plans get a crossed-out price and a discount;
                // week and family SKUs are skipped.
                if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_year_id))) {
                    tv_year_price2.setText(strcurrency + yearprice);

                    // Discount against the derived yearly price: a year price of "$36.50" against
                    // 73.0 gives 1 - 0.5 = 0.5, shown as 50% through the off string. The same
                    // one-character-symbol rule applies to this price.
                    float off = 1 - Float.valueOf(monthandyearprice.substring(1, monthandyearprice.length())).floatValue() / yearcount;
                    String offPercent = percent.format(off);
                    tv_year_price3.setText(String.format(ResourceUtils.getString(R.string.off), offPercent));


                } else if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_month_id2))) {
                    tv_month_price2.setText(strcurrency + monthprice);

                    // The same rule against the derived monthly price: "$4.50" against 6.0 gives 1
                    // - 0.75 = 0.25, shown as 25%.
                    float off = 1 - Float.valueOf(monthandyearprice.substring(1, monthandyearprice.length())).floatValue() / monthcount;
                    String offPercent = percent.format(off);
                    tv_month_price3.setText(String.format(ResourceUtils.getString(R.string.off), offPercent));
                }
            }
        } catch (Exception e) {
            // A failure stops the loop where it happens; labels already set in earlier iterations
            // keep their new text.
            System.out.println();
        }
    }


    /**
     * Fills one plan row from its SkuDetails and tags the row with it, so a click can buy that
     * plan. Any exception, such as one from an unexpected period string, is swallowed and the row
     * keeps its previous text.
     */
    private void setText(SkuDetails mskuDetails, int i) {
        try {
            String price = mskuDetails.getPrice();
            String skuId = mskuDetails.getSku();
            String period = mskuDetails.getSubscriptionPeriod();
            String freetime = mskuDetails.getIntroductoryPricePeriod();
            // Unit suffix from the ISO 8601 period, such as " / week" for P1W.
            String textUnit2 = getUnit2(period);

            // A non-family plan with an introductory period becomes the offer bought through the
            // background image, and its own row is hidden.
            if (!TextUtils.isEmpty(freetime) && !skuId.contains("family")) {
                iv_bg.setTag(mskuDetails);
                this.mskuDetails = mskuDetails;

                if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_week_id))) {
                    ly_month.setVisibility(View.GONE);

                } else if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_year_id))) {
                    ly_year.setVisibility(View.GONE);

                } else if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_month_id2))) {
                    ly_month2.setVisibility(View.GONE);
                }

                // Show the plans again that are already subscribed
                billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This answer arrives later than the rest of setText; rows hidden
                                // above come back for plans the user already owns, comparing only
                                // the first SKU of each purchase.
                                for (int i1 = 0; i1 < purchases.size(); i1++) {
                                    Purchase purchase = purchases.get(i1);

                                    String skuId = purchase.getSkus().get(0);

                                    if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_week_id))) {
                                        ly_month.setVisibility(View.VISIBLE);

                                    } else if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_year_id))) {
                                        ly_year.setVisibility(View.VISIBLE);

                                    } else if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_month_id2))) {
                                        ly_month2.setVisibility(View.VISIBLE);
                                    }

                                }


                            }

                        });
                    }
                });

            }

            // Week, year and month plans map to the rows ly_month, ly_year and ly_month2; family
            // SKUs match none of these and get no row.
            if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_week_id))) {
                tv_month_m.setText(price + " " + textUnit2);
                ly_month.setTag(mskuDetails);
            } else if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_year_id))) {
                tv_year_m.setText(price + " " + textUnit2);
                ly_year.setTag(mskuDetails);
            } else if (TextUtils.equals(skuId, ResourceUtils.getString(R.string.adfree_month_id2))) {
                tv_month_m2.setText(price + " " + textUnit2);
                ly_month2.setTag(mskuDetails);
            }


        } catch (Exception e) {

        }
    }

    /**
     * Turns a subscription period into text such as "1 week" or "2 months".
     */
    private String getUnit(String unit) {//获取单位
        // Expects a single-digit count such as P2M, which gives "2 months"; the count at index 1
        // also chooses singular or plural.
        char n = unit.charAt(1);
        char u = unit.charAt(2);

        String strunit = "";
        int num = Integer.valueOf("" + n);
        String ud = "" + u;
        if (TextUtils.equals(ud, "D")) {
            strunit = n + (num > 1 ? " days" : " day");
        } else if (TextUtils.equals(ud, "M")) {
            strunit = n + (num > 1 ? " months" : " month");
        } else if (TextUtils.equals(ud, "Y")) {
            strunit = n + (num > 1 ? " years" : " year");
        } else if (TextUtils.equals(ud, "W")) {
            strunit = n + (num > 1 ? " weeks" : " week");
        }
        return strunit;
    }

    /**
     * Same period layout as getUnit, but only the unit letter at index 2 is used, giving a
     * per-unit suffix; an unknown letter gives an empty string.
     */
    private String getUnit2(String unit) {
        unit.charAt(1);
        char u = unit.charAt(2);

        String strunit = "";
        String ud = "" + u;
        if (TextUtils.equals(ud, "D")) {
            strunit = " / day";
        } else if (TextUtils.equals(ud, "M")) {
            strunit = " / month";
        } else if (TextUtils.equals(ud, "Y")) {
            strunit = " / year";
        } else if (TextUtils.equals(ud, "W")) {
            strunit = " / week";
        }
        return strunit;
    }

    /**
     * Handles one purchase from the billing flow in three independent steps: save it locally when
     * purchased, report it to the server for a logged-in account, and acknowledge it with Play.
     * The server call and the acknowledgement answer asynchronously and in no fixed order.
     */
    private void handlePurchase(Purchase purchase) {
        //处理购买
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        // State 1 is Purchase.PurchaseState.PURCHASED; a pending purchase is not saved here.
        if (purchase.getPurchaseState() == 1) {
            SubscriptionManager.getInstance().saveSubscribed(list);
        }
        // The server report has no state check, so it also runs for a pending purchase when an
        // account is logged in.
        if (AccountManager.isLoggedIn()) {

            List<PlanItem> items = new ArrayList<>();
            PlanItem item = JsonUtils.fromJson(purchase.getOriginalJson(), PlanItem.class);
            items.add(item);

            // Without cached SKU details, no server call is made.
            if (mskuDetailsList != null && mskuDetailsList.size() > 0) {
                String price = "";

                //判断对应的sku的详情，通过循环查询获得
                for (SkuDetails detaillist : mskuDetailsList) {
                    // The introductory price wins when one exists; if no cached SKU matches, price
                    // stays empty and is still sent.
                    if (TextUtils.equals(purchase.getSkus().get(0), detaillist.getSku())) {
                        //获取价格
                        price = TextUtils.isEmpty(detaillist.getIntroductoryPrice()) ? detaillist.getPrice() : detaillist.getIntroductoryPrice();
                    }
                }

                // The purchase's original JSON is sent as a one-element list.
                RemoteApi.verifyGooglePurchase(AccountManager.getCurrentAccount().uid, JsonUtils.toJson(items), price, "1",
                        "1", new ApiCallback() {
                            @Override
                            public void onFailure(int statusCode, String responseString) {
                            }

                            @Override
                            public void onSuccess(int statusCode, String responseString) {
                                // The first data entry decides: a logout flag of 1 signs the
                                // account out; otherwise ad-free is set when value or val is 1,
                                // and the subscription fields are copied into the saved account.
                                PurchaseStatusResponse res = JsonUtils.fromJson(responseString,
                                        PurchaseStatusResponse.class);
                                if (res != null) {
                                    List<PurchaseStatusResponse.Data> list = res.getData();
                                    PurchaseStatusResponse.Data data = list.get(0);
                                    if (data != null) {
                                        if (data.getLogout() == 1) {
                                            AccountManager.logout(true);
                                        } else {
                                            AdConfigManager.getInstance().setAdFree((data.getValue() == 1) || (data.getVal() == 1));
                                            UserInfo info = AccountManager.getCurrentAccount();
                                            info.fid = data.getFid();
                                            info.master = data.getMaster();
                                            info.val = (data.getVal());
                                            info.pid = data.getPid();
                                            info.expires_date_ms = data.getExpires_date_ms();
                                            AccountManager.saveAccount(null, info);
                                        }
                                    }
                                }
                            }
                        });
            }
        }

        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                // After a successful acknowledgement, the rows and owned subscriptions are
                // refreshed without a toast, and the first SKU of each owned subscription is
                // logged.
                if (billingResult.getResponseCode() == 0) {
                    setTextSub(false);
                    if (billingClient != null) {
                        billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                                if (purchases.size() > 0) {
                                    for (int i = 0; i < purchases.size(); i++) {
                                        AnalyticsUtil.logSubscription(purchases.get(i).getSkus().get(0), 1, 3);
                                    }
                                }
                            }
                        });
                    }
                }
                System.out.println();
            }
        };

        // Acknowledge a completed purchase that is not acknowledged yet
        if (purchase.getPurchaseState() == 1) {
            // Only a purchased subscription not yet acknowledged is acknowledged; Play refunds
            // purchases left unacknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        }
    }

    /**
     * The background image buys the introductory offer, ly_year the year plan, ly_month the week
     * plan and ly_month2 the month plan, each through the SkuDetails in the view's tag.
     */
    @OnClick({R.id.dCun, R.id.dGiz, R.id.dDpS, R.id.dEKR})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dEKR:
                AnalyticsUtil.logProductClick(9, mSource, 2);
                buyTopicProduct(iv_bg.getTag());
                break;
            case R.id.dCun: //点击一年订阅
                AnalyticsUtil.logProductClick(3, mSource, 2);
                buyTopicProduct(ly_year.getTag());
                break;
            case R.id.dGiz: //点击一周订阅
                AnalyticsUtil.logProductClick(7, mSource, 2);
                buyTopicProduct(ly_month.getTag());
                break;
            case R.id.dDpS:
                AnalyticsUtil.logProductClick(2, mSource, 2);
                buyTopicProduct(ly_month2.getTag());
                break;
        }

    }

    /**
     * A tag that is not SkuDetails means details have not arrived yet, so the client is rebuilt
     * and reconnected and the user gets a toast.
     */
    private void buyTopicProduct(Object object) {
        if (object instanceof SkuDetails) {
            SkuDetails skuDetails = (SkuDetails) object;
            // With a saved subscription token, the new plan replaces the old one and is charged in
            // full at once; without one, a plain purchase flow starts.
            String oldPurchaseToken = SubscriptionManager.getInstance().getSubscriptionId();
            if (!TextUtils.isEmpty(oldPurchaseToken)) {
                BillingFlowParams.SubscriptionUpdateParams updateParams =
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(oldPurchaseToken).setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE).build();
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSubscriptionUpdateParams(updateParams)
                        .setSkuDetails(skuDetails).build();
                billingClient.launchBillingFlow(mActivity, purchaseParams);
            } else {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails).build();
                billingClient.launchBillingFlow(mActivity, purchaseParams);//执行购买请求流程
            }
        } else {
            initGooglePay();
            ToastUtils.show(ResourceUtils.getString(R.string.no_login_google_text));
        }
    }

    /**
     * Called from SubscriptionQueryResultTask when no subscription is owned. Ad-free is turned off
     * every time, and the toast and analytics event appear only when shwoMsg is set.
     */
    final void resetSub(boolean shwoMsg) {
        if (shwoMsg) {
            ToastUtils.show(ResourceUtils.getString(R.string.Not_subscribed));
            AnalyticsUtil.logSubscription("", 2, 2);
        }
        AdConfigManager.getInstance().setAdFree((false));
    }


}

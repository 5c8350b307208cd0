/*
 * Central access point for Google Play subscriptions. The single instance shares one static
 * BillingClient with the listener classes. checkSubscribed and queryProducts each start a fresh
 * connection and run a chain of asynchronous listeners that end in the caller's callback.
 * saveSubscribed caches purchases in memory and stores them as JSON in preferences, where
 * syncSubscription reads them back to send to the server. The server's reply then updates ad-free
 * state and the stored account.
 */
package com.galsavik.jioza.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galsavik.jioza.R;
import com.galsavik.jioza.base.App;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.PlanItem;
import com.galsavik.jioza.data.bean.PurchaseStatusResponse;
import com.galsavik.jioza.mvc.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager extends Handler {
   private static SubscriptionManager instance;
   /**
    * Shared with the listener classes, which query through it directly; it is created in
    * getInstance together with the instance.
    */
   static BillingClient billingClient;
   /**
    * Static cache of the last non-empty purchase list passed to saveSubscribed, read by
    * getSubscriptionId.
    */
   private static List<Purchase> subscribedProducts = new ArrayList<>();
   /**
    * Reset by checkSubscribed and set to true by PurchaseCheckListener or OwnedProductsCallback
    * once a matching subscription is found.
    */
   boolean subscribed = false;
   WeakReference<Context> contextRef;

   SubscriptionManager(Context appContext) {
      contextRef = new WeakReference<>(appContext);
   }

   public static SubscriptionManager getInstance() {
      if (instance == null) {
         instance = new SubscriptionManager(App.getContext());
         // The purchase-update listener is empty, so updates the client pushes are not handled
         // here.
         billingClient = BillingClient.newBuilder(App.getContext()).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
            }
         }).enablePendingPurchases().build();
      }
      return instance;
   }

   /**
    * Each call creates a new result list and a new connection, so concurrent queries do not share
    * results.
    */
   public void queryProducts(ProductsCallback callback) {
      if (billingClient != null) {
         List<PlanItem> result = new ArrayList<>();
         billingClient.startConnection(new SubsQueryClientListener(this, result, callback));
      }
   }

   public void checkSubscribed(AccessCallback callback) {
      // Cleared before the chain starts so a match from an earlier check does not skip the
      // fallback lookup in PurchaseCheckListener.
      subscribed = false;
      if (billingClient != null) {
         billingClient.startConnection(new SkuQueryStarter(this, callback));
      }
   }

   /**
    * Returns the purchase token of one cached subscription, or "" when none is cached.
    */
   public String getSubscriptionId() {
      String googleVal = "";
      if (subscribedProducts.size() < 1) return googleVal;
      if (subscribedProducts.size() == 1) {
         // With exactly one purchase, its token is returned whatever its SKU.
         googleVal = subscribedProducts.get(0).getPurchaseToken();
      } else {
         String yearlySubscriptionName = ResourceUtils.getString(R.string.adfree_year_id);
         String monthlySubscriptionName = ResourceUtils.getString(R.string.adfree_month_id2);
         String weeklySubscriptionName = ResourceUtils.getString(R.string.adfree_week_id);
         String yearlyVal = "";
         String monthlyVal = "";
         String weeklyVal = "";
         String familyWeekVal = "";
         String familyMonthVal = "";
         String familyYearlyVal = "";
         // Only each purchase's first SKU is compared. A later purchase with the same SKU
         // overwrites the earlier token, and unknown SKUs are ignored.
         for (Purchase item1 : subscribedProducts) {
            if (TextUtils.equals(item1.getSkus().get(0), weeklySubscriptionName)) weeklyVal = item1.getPurchaseToken();
            else if (TextUtils.equals(item1.getSkus().get(0), monthlySubscriptionName))
               monthlyVal = item1.getPurchaseToken();
            else if (TextUtils.equals(item1.getSkus().get(0), yearlySubscriptionName))
               yearlyVal = item1.getPurchaseToken();
            else if (TextUtils.equals(item1.getSkus().get(0), ResourceUtils.getString(R.string.family_adfree_week_id)))
               familyWeekVal = item1.getPurchaseToken();
            else if (TextUtils.equals(item1.getSkus().get(0), ResourceUtils.getString(R.string.family_adfree_month_id)))
               familyMonthVal = item1.getPurchaseToken();
            else if (TextUtils.equals(item1.getSkus().get(0), ResourceUtils.getString(R.string.family_adfree_year_id)))
               familyYearlyVal = item1.getPurchaseToken();
         }

         // Prefer yearly, then monthly, weekly and finally the family plans.
         if (!TextUtils.isEmpty(yearlyVal)) googleVal = yearlyVal;
         else if (!TextUtils.isEmpty(monthlyVal)) googleVal = monthlyVal;
         else if (!TextUtils.isEmpty(weeklyVal)) googleVal = weeklyVal;
         else if (!TextUtils.isEmpty(familyWeekVal)) googleVal = familyWeekVal;
         else if (!TextUtils.isEmpty(familyMonthVal)) googleVal = familyMonthVal;
         else if (!TextUtils.isEmpty(familyYearlyVal)) googleVal = familyYearlyVal;
      }
      // Example: cached weekly and yearly purchases give the yearly token; if no cached SKU
      // matches any known id, the result stays "".
      return googleVal;
   }

   public List<Purchase> getSubscribedProducts() {
      // Returns the live static list, so later saveSubscribed calls change what callers hold.
      return subscribedProducts;
   }

   /**
    * A null or empty list changes nothing, so the previous cache and stored JSON remain.
    */
   public void saveSubscribed(List<Purchase> list) {
      if (list != null && list.size() > 0) {
         List<PlanItem> result = new ArrayList<>();
         for (int i = 0; i < list.size(); i++) {
            final Purchase purchase = list.get(i);
            PlanItem item = JsonUtils.fromJson(purchase.getOriginalJson(), PlanItem.class);
            result.add(item);
         }

         // The stored JSON holds the parsed PlanItem list, not the raw purchases, and
         // syncSubscription sends it as is.
         final String json = JsonUtils.toJson(result);
         PrefUtils.putString(App.getContext(), "SUBSCRIBED_INFO", json);

         // The memory cache is replaced in place, keeping references from getSubscribedProducts
         // valid.
         SubscriptionManager.subscribedProducts.clear();
         SubscriptionManager.subscribedProducts.addAll(list);
      }
   }

   public void syncSubscription() {
      // Reads "" when saveSubscribed has never stored anything, and that empty value is still
      // sent.
      String subscribedInfo = PrefUtils.getString(App.getContext(), "SUBSCRIBED_INFO", "");
      // Nothing is sent and nothing is reported when no account is logged in.
      if (AccountManager.isLoggedIn()) {
         RemoteApi.verifyGooglePurchase(AccountManager.getCurrentAccount().uid, subscribedInfo, "",
                 "1", "0", new ApiCallback() {
                    @Override
                    public void onSuccess(int code, String message) {
                       PurchaseStatusResponse response = JsonUtils.fromJson(message, PurchaseStatusResponse.class);
                       if (response != null) {
                          List<PurchaseStatusResponse.Data> list = response.getData();
                          // Only the first data entry is used.
                          PurchaseStatusResponse.Data data = list.get(0);
                          if (data != null) {
                             // A logout flag of 1 logs the user out instead of applying any
                             // status.
                             if (data.getLogout() == 1) {
                                AccountManager.logout(true);
                             } else {
                                // Ads are turned off when either value or val equals 1, and the
                                // returned plan fields are then copied onto the current account
                                // and saved.
                                AdConfigManager.getInstance().setAdFree(data.getValue() == 1 || data.getVal() == 1);
                                UserInfo account = AccountManager.getCurrentAccount();
                                account.fid = data.getFid();
                                account.master = data.getMaster();
                                account.val = data.getVal();
                                account.pid = data.getPid();
                                account.expires_date_ms = data.getExpires_date_ms();
                                AccountManager.saveAccount(null, account);
                             }
                          }
                       }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                       // Failures are only logged; local state is left unchanged.
                       Log.d("TAG", "onFailed: " + message);
                    }
                 });
      }
   }

   /**
    * Same request and handling as syncSubscription, but it reports the outcome to an optional
    * callback.
    */
   public void syncSubscriptionWithCallback(SyncCallback callback) {
      String subscribedInfo = PrefUtils.getString(App.getContext(), "SUBSCRIBED_INFO", "");
      // When not logged in, neither callback method is called.
      if (AccountManager.isLoggedIn()) {
         RemoteApi.verifyGooglePurchase(AccountManager.getCurrentAccount().uid, subscribedInfo, "",
                 "1", "0", new ApiCallback() {
                    @Override
                    public void onSuccess(int code, String message) {
                       PurchaseStatusResponse response = JsonUtils.fromJson(message, PurchaseStatusResponse.class);
                       if (response != null) {
                          List<PurchaseStatusResponse.Data> list = response.getData();
                          PurchaseStatusResponse.Data data = list.get(0);
                          if (data != null) {
                             if (data.getLogout() == 1) {
                                AccountManager.logout(true);
                                // The logout path returns early, so onSuccess is not called.
                                return;
                             } else {
                                AdConfigManager.getInstance().setAdFree(data.getValue() == 1 || data.getVal() == 1);
                                UserInfo account = AccountManager.getCurrentAccount();
                                account.fid = data.getFid();
                                account.master = data.getMaster();
                                account.val = data.getVal();
                                account.pid = data.getPid();
                                account.expires_date_ms = data.getExpires_date_ms();
                                AccountManager.saveAccount(null, account);
                             }
                          }
                       }

                       // Also reached when the response cannot be parsed or its first entry is
                       // null, so success does not mean the status was applied.
                       if (callback != null) callback.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                       if (callback != null) callback.onFail();
                       Log.d("TAG", "onFailed: " + message);
                    }
                 });
      }
   }

   /**
    * In the checkSubscribed chain, false means a matching subscription was found and true means
    * none was.
    */
   public interface AccessCallback {
      void onResult(boolean val);
   }

   /**
    * Outcome of syncSubscriptionWithCallback.
    */
   public interface SyncCallback {
      void onSuccess();

      void onFail();
   }

   /**
    * Receives PlanItem objects parsed from the purchase-history records.
    */
   public interface ProductsCallback {
      void onResult(List<PlanItem> list);
   }
}

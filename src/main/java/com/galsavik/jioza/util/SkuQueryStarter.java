/*
 * First step of checkSubscribed. Once the billing connection is ready, it requests details for the
 * yearly, weekly and monthly ad-free subscription SKUs and passes the response to
 * SkuDetailsListener. That listener carries this object so later steps can reach the manager and
 * the caller's AccessCallback.
 */
package com.galsavik.jioza.util;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.galsavik.jioza.R;

import java.util.ArrayList;
import java.util.List;

class SkuQueryStarter implements BillingClientStateListener {
   final SubscriptionManager owner;
   final SubscriptionManager.AccessCallback callback;

   SkuQueryStarter(SubscriptionManager owner, SubscriptionManager.AccessCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public void onBillingSetupFinished(BillingResult billingResult) {
      // Any setup result other than OK ends the chain without calling the AccessCallback.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
         List<String> skuList = new ArrayList<>();
         skuList.add(ResourceUtils.getString(R.string.adfree_year_id));
         skuList.add(ResourceUtils.getString(R.string.adfree_week_id));
         skuList.add(ResourceUtils.getString(R.string.adfree_month_id2));
         SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
         params.setSkusList(skuList).setType("subs");
         SubscriptionManager.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsListener(this));
      }
   }

   @Override
   public void onBillingServiceDisconnected() {
      // A disconnect only prints an empty line; the AccessCallback is not notified.
      System.out.println();
   }
}

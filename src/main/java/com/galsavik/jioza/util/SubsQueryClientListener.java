/*
 * Connection step of queryProducts. On a successful setup it requests the subscription purchase
 * history, and it holds the results list and ProductsCallback that the later steps fill and call.
 */
package com.galsavik.jioza.util;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.List;

class SubsQueryClientListener implements BillingClientStateListener {
   final SubscriptionManager owner;
   final List results;
   final SubscriptionManager.ProductsCallback callback;

   SubsQueryClientListener(SubscriptionManager owner, List results, SubscriptionManager.ProductsCallback callback) {
      this.owner = owner;
      this.results = results;
      this.callback = callback;
   }

   @Override
   public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
      // A non-OK setup result ends the chain here without calling the callback.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
         SubscriptionManager.billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new SubsPurchasesListener(this));
      }
   }

   @Override
   public void onBillingServiceDisconnected() {
      // On disconnect the callback receives whatever is already in results, which may be empty.
      callback.onResult(results);
   }
}

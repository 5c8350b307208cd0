/*
 * Receives details for the subscription SKUs requested by SkuQueryStarter. For each SKU with an
 * introductory price period, it starts an active-subscription purchase query handled by
 * PurchaseCheckListener.
 */
package com.galsavik.jioza.util;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {
   final SkuQueryStarter starter;

   SkuDetailsListener(SkuQueryStarter starter) {
      this.starter = starter;
   }

   @Override
   public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
      for (int i = 0; i < list.size(); i++) {
         final SkuDetails item = list.get(i);
         String sku = item.getSku();
         String price = item.getIntroductoryPricePeriod();
         // SKUs without an introductory period are not checked. When several SKUs qualify, a
         // separate query runs for each, so the AccessCallback can be reached more than once.
         if (!TextUtils.isEmpty(price)) {
            SubscriptionManager.billingClient.queryPurchasesAsync("subs", new PurchaseCheckListener(this, sku));
         }
      }
   }
}

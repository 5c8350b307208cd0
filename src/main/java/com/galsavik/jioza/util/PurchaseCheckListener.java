/*
 * Handles the active-subscription query for one SKU that has an introductory period. On a match it
 * marks the manager subscribed and reports false to the AccessCallback. With no match it falls
 * back to the purchase history through queryProducts and OwnedProductsCallback.
 */
package com.galsavik.jioza.util;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

class PurchaseCheckListener implements PurchasesResponseListener {
   final SkuDetailsListener detailsListener;
   final String sku;

   PurchaseCheckListener(SkuDetailsListener detailsListener, String sku) {
      this.detailsListener = detailsListener;
      this.sku = sku;
   }

   @Override
   public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
      for (int i = 0; i < list.size(); i++) {
         final Purchase purchase = list.get(i);
         // Only the first SKU of each purchase is compared.
         String purchaseSku = purchase.getSkus().get(0);
         if (sku.equals(purchaseSku)) {
            detailsListener.starter.owner.subscribed = true;
            detailsListener.starter.callback.onResult(false);
            break;
         }
      }
      // The flag is shared by every pending check on the manager, so a match found by another
      // SKU's check also skips this fallback.
      if (!detailsListener.starter.owner.subscribed) {
         detailsListener.starter.owner.queryProducts(new OwnedProductsCallback(this));
      }
   }
}

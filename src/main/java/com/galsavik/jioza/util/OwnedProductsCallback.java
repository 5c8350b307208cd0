/*
 * Last step of the subscription check. It receives the purchase-history items and looks for the
 * SKU that PurchaseCheckListener was checking, then reports through the original AccessCallback:
 * false when the SKU is found, true otherwise.
 */
package com.galsavik.jioza.util;

import com.galsavik.jioza.data.bean.PlanItem;

import java.util.List;

class OwnedProductsCallback implements SubscriptionManager.ProductsCallback {
   final PurchaseCheckListener purchaseCheck;

   OwnedProductsCallback(PurchaseCheckListener purchaseCheck) {
      this.purchaseCheck = purchaseCheck;
   }

   @Override
   public void onResult(List<PlanItem> list) {
      if (list.size() > 0) {
         for (int i = 0; i < list.size(); i++) {
            final PlanItem planItem = list.get(i);
            String productId = planItem.getProductId();
            if (purchaseCheck.sku.equals(productId)) {
               // Setting the shared flag before the callback lets the check below skip the "not
               // found" report.
               purchaseCheck.detailsListener.starter.owner.subscribed = true;
               purchaseCheck.detailsListener.starter.callback.onResult(false);
               break;
            }
         }
         if (!purchaseCheck.detailsListener.starter.owner.subscribed) {
            purchaseCheck.detailsListener.starter.callback.onResult(true);
         }
      } else {
         // An empty history, including one left empty after a billing disconnect, counts as not
         // subscribed.
         purchaseCheck.detailsListener.starter.callback.onResult(true);
      }

   }
}

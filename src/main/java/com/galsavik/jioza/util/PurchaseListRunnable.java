/*
 * Turns purchase-history records into PlanItem objects by parsing each record's original JSON. It
 * appends them to the results list owned by SubsQueryClientListener and then hands that list to
 * the waiting ProductsCallback.
 */
package com.galsavik.jioza.util;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.PlanItem;

import java.util.List;

class PurchaseListRunnable implements Runnable {
   final SubsPurchasesListener purchasesListener;
   final List purchases;

   PurchaseListRunnable(SubsPurchasesListener purchasesListener, List purchases) {
      this.purchasesListener = purchasesListener;
      this.purchases = purchases;
   }

   public void run() {
      if (purchases != null && purchases.size() > 0) {
         for (int i = 0; i < purchases.size(); i++) {
            // The list is untyped, so each element is cast; anything other than a
            // PurchaseHistoryRecord would throw ClassCastException.
            final PurchaseHistoryRecord purchase = (PurchaseHistoryRecord) purchases.get(i);
            PlanItem item = JsonUtils.fromJson(purchase.getOriginalJson(), PlanItem.class);
            purchasesListener.queryListener.results.add(item);
         }
      }
      // Runs even for null or empty purchases, so the callback always receives the list, possibly
      // empty.
      purchasesListener.queryListener.callback.onResult(purchasesListener.queryListener.results);
   }
}

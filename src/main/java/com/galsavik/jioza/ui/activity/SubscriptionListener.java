/*
 * Receives the owned-subscriptions result from SubscriptionActivity.setTextSub and posts a
 * SubscriptionUpdateTask to the UI thread. showMessage carries setTextSub's restore flag, which
 * decides whether that task toasts and logs.
 */
package com.galsavik.jioza.ui.activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.galsavik.jioza.common.utils.ThreadUtil;

import java.util.List;

class SubscriptionListener implements PurchasesResponseListener {

    final SubscriptionActivity activity;
    final boolean showMessage;

    SubscriptionListener(
            SubscriptionActivity activity,
            boolean showMessage
    ) {
        this.activity = activity;
        this.showMessage = showMessage;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        // Views are touched only inside the posted task.
        ThreadUtil.runOnUiThread(new SubscriptionUpdateTask(this, purchases));
    }
}

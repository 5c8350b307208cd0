/*
 * Receives the subscription purchase history and passes it to ThreadUtil.runOnUiThread wrapped in
 * a PurchaseListRunnable, which parses the records and delivers them to the callback.
 */
package com.galsavik.jioza.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.galsavik.jioza.common.utils.ThreadUtil;

import java.util.List;

class SubsPurchasesListener implements PurchaseHistoryResponseListener {
    final SubsQueryClientListener queryListener;
    SubsPurchasesListener(SubsQueryClientListener queryListener) {
        this.queryListener = queryListener;
    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchases) {
        // The billing result code is not checked; a null list is handled by the runnable.
        ThreadUtil.runOnUiThread(new PurchaseListRunnable(this, purchases));
    }
}

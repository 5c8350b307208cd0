/*
 * Receives the result of the owned-subscription query started by setTextSub and hands the purchase
 * list to a SubsResultRunnable on the UI thread, keeping the host fragment for it.
 */
package com.galsavik.jioza.ui.fragment;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.galsavik.jioza.common.utils.ThreadUtil;

import java.util.List;

final class SubsQueryListener implements PurchasesResponseListener {
    final AdFreeFragment host;
    /**
     * True for a user action or an acknowledgement, so the runnable shows a toast and logs each
     * SKU.
     */
    final boolean handlePurchase;

    SubsQueryListener(AdFreeFragment host, boolean handlePurchase) {
        this.host = host;
        this.handlePurchase = handlePurchase;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult stopBerResult, @NonNull List<Purchase> purchases) {
        ThreadUtil.runOnUiThread(new SubsResultRunnable(this, purchases));
    }
}

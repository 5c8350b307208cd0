/*
 * Receives the answer to the owned-subscriptions query that setTextSub starts, and posts a
 * SubscriptionQueryResultTask to apply it on the UI thread, carrying the fragment and whether to
 * show a message.
 */
package com.galsavik.jioza.ui.fragment;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.galsavik.jioza.common.utils.ThreadUtil;

import java.util.List;

class SubscriptionQueryListener implements PurchasesResponseListener {

    final PremiumPlansFragment fragment;
    final boolean showMessage;

    SubscriptionQueryListener(PremiumPlansFragment frag, boolean showMsg) {
        fragment = frag;
        showMessage = showMsg;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        ThreadUtil.runOnUiThread(new SubscriptionQueryResultTask(this, purchases));
    }
}

/*
 * Applies an owned-subscriptions result on the UI thread: it keeps only the purchased entries and
 * saves them, then turns ad-free on, or calls the fragment's resetSub when none are owned.
 */
package com.galsavik.jioza.ui.fragment;

import com.android.billingclient.api.Purchase;
import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.util.SubscriptionManager;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

class SubscriptionQueryResultTask implements Runnable {

    final List<Purchase> purchases;
    final SubscriptionQueryListener listener;

    SubscriptionQueryResultTask(SubscriptionQueryListener listener, List<Purchase> purchases) {
        this.listener = listener;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        List<Purchase> purchased = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // Only state 1, purchased, counts; pending entries are dropped before saving.
            if (purchase.getPurchaseState() == 1) {
                purchased.add(purchase);
            }
        }
        // Called even with an empty list when nothing is owned.
        SubscriptionManager.getInstance().saveSubscribed(purchased);
        if (purchased.size() > 0) {
            //订阅成功
            AdConfigManager.getInstance().setAdFree(true);
            // The toast and per-SKU analytics appear only for a refresh that asked for a message;
            // every setTextSub call in the fragment passes false.
            if (listener.showMessage) {
                ToastUtils.show(ResourceUtils.getString(R.string.prodcat_sub_success));
            }
            for (int i = 0; i < purchased.size(); i++) {
                Purchase purchase = purchased.get(i);
                String skuId = purchase.getSkus().get(0);
                if (listener.showMessage) {
                    AnalyticsUtil.logSubscription(skuId, 1, 2);
                }
            }
        } else {
            listener.fragment.resetSub(listener.showMessage);
        }
    }
}

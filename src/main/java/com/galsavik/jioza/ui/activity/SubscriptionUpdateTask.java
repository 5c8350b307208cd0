/*
 * Applies an owned-subscriptions result to SubscriptionActivity on the UI thread. The list is
 * saved; ad-free mode is switched on when the list is non-empty and off through resetSub when it
 * is empty, and the bracketed marker of the owned family plan is shown. The plan comes from the
 * logged-in active account's stored pid when there is one, otherwise from each purchase's first
 * SKU. showMessage, which is true for restore actions, adds the success toast and the analytics
 * events.
 */
package com.galsavik.jioza.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.util.SubscriptionManager;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.AnalyticsUtil;

import java.util.List;

class SubscriptionUpdateTask implements Runnable {

    final SubscriptionListener listener;
    /**
     * This is the raw list of Purchase from the billing callback; each element is cast when read.
     */
    final List purchases;

    SubscriptionUpdateTask(
            SubscriptionListener listener,
            List purchases
    ) {
        this.listener = listener;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        // An index of -1 matches no case, so nothing is shown. The index is not reset per
        // purchase, so a SKU that matches no family id repeats the previous index and sets the
        // same marker again.
        int index = -1;
        // The list is saved before branching, so an empty list is stored too.
        SubscriptionManager.getInstance().saveSubscribed(purchases);
        if (purchases.size() > 0) {
            AdConfigManager.getInstance().setAdFree(true);
            if (listener.showMessage) {
                ToastUtils.show(ResourceUtils.getString(R.string.prodcat_sub_success));
            }
            for (int i = 0; i < purchases.size(); i++) {
                String id = ((Purchase) purchases.get(i)).getSkus().get(0);
                if (listener.showMessage) {
                    AnalyticsUtil.logSubscription(id, 1, 2);
                }
                // For an active logged-in account, the stored pid wins over the purchase's own
                // SKU, so every iteration picks the same index.
                if (AccountManager.isLoggedIn() && AccountManager.isActiveAccount()) {
                    if (TextUtils.equals(AccountManager.getCurrentAccount().pid, ResourceUtils.getString(R.string.family_adfree_week_id))) {
                        index = 0;
                    } else if (TextUtils.equals(AccountManager.getCurrentAccount().pid, ResourceUtils.getString(R.string.family_adfree_year_id))) {
                        index = 1;
                    } else if (TextUtils.equals(AccountManager.getCurrentAccount().pid, ResourceUtils.getString(R.string.family_adfree_month_id))) {
                        index = 2;
                    }
                } else {
                    if (TextUtils.equals(id, ResourceUtils.getString(R.string.family_adfree_week_id))) {
                        index = 0;
                    } else if (TextUtils.equals(id, ResourceUtils.getString(R.string.family_adfree_year_id))) {
                        index = 1;
                    } else if (TextUtils.equals(id, ResourceUtils.getString(R.string.family_adfree_month_id))) {
                        index = 2;
                    }
                }
                switch (index) {
                    case 0:
                        listener.activity.tv_month_s.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        listener.activity.tv_year_s.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        listener.activity.tv_month_s2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            // With no Play purchases, an active account's stored family pid still shows its
            // marker, even though resetSub below turns ad-free mode off.
            if (AccountManager.isLoggedIn() && AccountManager.isActiveAccount()) {
                if (TextUtils.equals(AccountManager.getCurrentAccount().pid, ResourceUtils.getString(R.string.family_adfree_week_id))) {
                    index = 0;
                } else if (TextUtils.equals(AccountManager.getCurrentAccount().pid, ResourceUtils.getString(R.string.family_adfree_year_id))) {
                    index = 1;
                } else if (TextUtils.equals(AccountManager.getCurrentAccount().pid, ResourceUtils.getString(R.string.family_adfree_month_id))) {
                    index = 2;
                }
                switch (index) {
                    case 0:
                        listener.activity.tv_month_s.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        listener.activity.tv_year_s.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        listener.activity.tv_month_s2.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // On a restore, this also toasts Not_subscribed and logs the event.
            listener.activity.resetSub(listener.showMessage);
        }
    }
}

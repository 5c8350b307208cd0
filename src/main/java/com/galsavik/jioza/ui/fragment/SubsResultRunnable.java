/*
 * Applies an owned-subscription list to the ad-free screen on the UI thread. It stores the list in
 * SubscriptionManager, then either turns ad-free on and shows the subscribed marker of each owned
 * plan row, or, with no purchases, clears ad-free through the fragment's resetSub. The fragment's
 * views are reached through the listener's host field.
 */
package com.galsavik.jioza.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.util.SubscriptionManager;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.AnalyticsUtil;

import java.util.List;

final class SubsResultRunnable implements Runnable {
    private final List purchases;
    private final SubsQueryListener listener;

    SubsResultRunnable(SubsQueryListener listener, List<Purchase> purchases) {
        this.listener = listener;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        SubscriptionManager.getInstance().saveSubscribed(purchases);

        // Any owned subscription, family or not, turns ad-free on.
        if (purchases.size() > 0) {
            listener.host.tv_family_plan_txt.setText(LanguageManager.getInstance().getText(827));
            AdConfigManager.getInstance().setAdFree(true);
            if (listener.handlePurchase) {
                ToastUtils.show(ResourceUtils.getString(R.string.prodcat_sub_success));
            }
            // The family label ends with the last purchase's kind: a non-family first SKU gives
            // text 827 and a family one 819, e.g. a weekly plan followed by a family plan leaves
            // 819.
            for (int i = 0; i < purchases.size(); i++) {
                String id = (String) ((Purchase) purchases.get(i)).getSkus().get(0);
                if (!id.contains("family")) {
                    listener.host.tv_family_plan_txt.setText(LanguageManager.getInstance().getText(827));
                } else {
                    listener.host.tv_family_plan_txt.setText(LanguageManager.getInstance().getText(819));
                }
                if (listener.handlePurchase) {
                    AnalyticsUtil.logSubscription(id, 1, 2);
                }
                if (TextUtils.equals(id, ResourceUtils.getString(R.string.adfree_week_id))) {
                    listener.host.tv_month_s.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(id, ResourceUtils.getString(R.string.adfree_year_id))) {
                    listener.host.tv_year_s.setVisibility(View.VISIBLE);
                }
                if (TextUtils.equals(id, ResourceUtils.getString(R.string.adfree_month_id2))) {
                    listener.host.tv_month_s2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no purchases the label falls back and resetSub clears ad-free, toasting only
            // for a user-triggered check.
            listener.host.tv_family_plan_txt.setText(LanguageManager.getInstance().getText(819));
            listener.host.resetSub(listener.handlePurchase);
        }
    }
}

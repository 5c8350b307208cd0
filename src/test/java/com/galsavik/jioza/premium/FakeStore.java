/*
 * Stands in for the Play billing client in Robolectric tests: every call answers at once, on the
 * caller's thread, with an OK result. ShadowBuilder makes BillingClient.Builder return the static
 * current instance and keeps the purchases listener the app registers, so current must be set
 * before the app builds its client. Tests fill plans and owned, then call buy to play out a
 * completed purchase through that listener. launches and acknowledged record what the app asked of
 * the store.
 */
package com.galsavik.jioza.premium;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/** A store that answers OK, for the tests' paid path: its plans, the owned purchases, the acknowledged tokens. */
public class FakeStore extends BillingClient {

    /**
     * Static so ShadowBuilder.build, which holds no test state, can return it.
     */
    static FakeStore current;
    /**
     * The listener the app handed to the builder; buy calls it, so buy only works after the app
     * has built a client.
     */
    static PurchasesUpdatedListener listener;
    /**
     * Details served by querySkuDetailsAsync, filtered there by the SKUs requested.
     */
    final List<SkuDetails> plans = new ArrayList<>();
    /**
     * Purchases the user holds; the query methods report them and buy appends to them.
     */
    final List<Purchase> owned = new ArrayList<>();
    /**
     * Purchase tokens in the order acknowledgePurchase was called, duplicates kept.
     */
    final List<String> acknowledged = new ArrayList<>();
    /**
     * Counts launchBillingFlow calls; a launch completes nothing, so a test must call buy for
     * that.
     */
    int launches;

    static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    /**
     * Adds a subscription plan built from product JSON and returns this, so calls chain as
     * plan(...).plan(...).
     */
    FakeStore plan(String sku, String price, String period, String introPrice, String introPeriod) throws Exception {
        plans.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price\":\"" + price
                + "\",\"subscriptionPeriod\":\"" + period + "\",\"introductoryPrice\":\"" + introPrice
                + "\",\"introductoryPricePeriod\":\"" + introPeriod + "\"}"));
        return this;
    }

    /**
     * Builds an unacknowledged purchase of sku whose order id is the token with "o-" in front,
     * e.g. token t1 gives order o-t1.
     */
    static Purchase purchase(String sku, String token) throws Exception {
        return new Purchase("{\"orderId\":\"o-" + token + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\""
                + token + "\",\"purchaseState\":1,\"acknowledged\":false}", "");
    }

    /** The user completes the purchase flow. */
    void buy(String sku, String token) throws Exception {
        // The listener gets a copy of everything owned, not only the new purchase, so buying a
        // second plan reports two.
        owned.add(purchase(sku, token));
        listener.onPurchasesUpdated(ok(), new ArrayList<>(owned));
    }

    /**
     * Reports setup finished before returning, so the app's connected path runs inside its own
     * startConnection call.
     */
    @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(ok()); }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        // Keeps only plans whose SKU was requested, in the order of plans; with no match the
        // listener gets an empty list, still with OK.
        for (SkuDetails d : plans) if (p.getSkusList().contains(d.getSku())) found.add(d);
        l.onSkuDetailsResponse(ok(), found);
    }
    @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok(), new ArrayList<>(owned)); }
    @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        try {
            // Each owned purchase becomes a history record from the same JSON; the record
            // constructor declares a checked exception the listener method can't throw, so it is
            // wrapped.
            for (Purchase p : owned) history.add(new PurchaseHistoryRecord(p.getOriginalJson(), ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        l.onPurchaseHistoryResponse(ok(), history);
    }
    /**
     * Counts the launch and answers OK without calling the purchases listener.
     */
    @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { launches++; return ok(); }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
        // Records the token before answering, so a test can read acknowledged right after the
        // app's call.
        acknowledged.add(p.getPurchaseToken());
        l.onAcknowledgePurchaseResponse(ok());
    }
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public BillingResult isFeatureSupported(String feature) { return ok(); }
    @Override public Purchase.PurchasesResult queryPurchases(String type) { return new Purchase.PurchasesResult(ok(), owned); }
    /**
     * These three calls do nothing and never invoke their listeners.
     */
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }
    @Override public void endConnection() { }
    @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
    @Override public boolean isReady() { return true; }

    /** Every BillingClient the app builds is the current FakeStore. */
    @Implements(BillingClient.Builder.class)
    public static class ShadowBuilder {
        /**
         * The builder being shadowed, returned from setListener so the app's chained builder calls
         * go on.
         */
        @RealObject BillingClient.Builder real;

        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener l) {
            // Saved statically for buy; the real builder is not given the listener.
            listener = l;
            return real;
        }

        @Implementation
        protected BillingClient build() {
            // Ignores every setting made on the builder and returns whichever FakeStore the test
            // put in current, null if none was set.
            return current;
        }
    }
}

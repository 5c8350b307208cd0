package com.galsavik.jioza.data.bean;

/**
 * One plan bought from the store, read from the purchase's JSON (Purchase or PurchaseHistoryRecord
 * getOriginalJson) and reported to the server as it is.
 */
public class PlanItem {
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String purchaseToken;
    private boolean autoRenewing;
    private boolean acknowledged;

    public String getProductId() {
        return productId;
    }
}
